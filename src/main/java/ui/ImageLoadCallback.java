/*
 * Hook on image views through which ImageLoader cancels or queries a load.
 */
package ui;

public interface ImageLoadCallback
{
	 void cancelLoad();
	 
	 boolean isPending();

}
