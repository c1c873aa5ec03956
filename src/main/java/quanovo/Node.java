/*
 * Singly linked list cell holding one object and a reference to the next cell.
 */
package quanovo;

class Node {  
      Node link;  
      Object data;  
      Node(Object data, Node link) {  
           this.link = link;  
           this.data = data;  
      }  
}
