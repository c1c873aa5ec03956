package quanovo;

/*
 * fidsvd application
 * A demonstrator for fidsvd software
 * 
 */
public class fidsvd 
{
	/**
	 * Entry point; only creates Frame1 and makes it visible.
	 */
	public static void main(String[] args) 
	{
		Frame1 frame = new Frame1();
		frame.setVisible(true);
	}
}
