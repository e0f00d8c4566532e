/*
 * Plain holder for an ad's width and height, set by the constructor and read through the getters;
 * the two constants are sentinel sizes a caller may pass.
 */
package com.zenmeno.adlibrary.nativ;

public class ADSize
{
    public static final int FULL_WIDTH = -1;

    public static final int AUTO_HEIGHT = -2;

    public int height;

    public int width;

    public ADSize(int width, int height)
    {
        super();
        this.height = height;
        this.width = width;
    }

    public int getHeight()
    {
        return height;
    }

    public int getWidth()
    {
        return width;
    }
}
