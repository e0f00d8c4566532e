/*
 * Pairs a USB vendor and product id, held by the parent entry, with a chip revision and a chip
 * type.
 */
package app.usb.ftdi;

public class ChipDevice extends UsbIdEntry
{
    public int revision;
    public ChipType chipType;

    public ChipDevice(int vid, int pid, int rid, int r, ChipType ct)
    {
        super(vid, pid);

        revision = r;
        chipType = ct;
    }
}
