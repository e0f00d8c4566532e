package app.usb.ftdi;

/**
 * A USB device the driver supports, by vendor and product id.
 */
public class UsbIdEntry
{
    public int vendorId;
    public int productId;

    public UsbIdEntry(int vid, int pid)
    {
        vendorId = vid;
        productId = pid;
    }
}
