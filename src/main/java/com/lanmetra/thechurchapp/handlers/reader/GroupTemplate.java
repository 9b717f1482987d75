package com.lanmetra.thechurchapp.handlers.reader;

/**
 * A list row layout holding cellCount cell frames (cell_frame_1 ...), heightResId high.
 */
public class GroupTemplate
{
    final int layoutId;
    final int cellCount;
    /**
     * A dimension resource id, not pixels; the adapter turns it into pixels for the row height.
     */
    final int heightResId;

    public GroupTemplate(int layoutId,int cellCount,int heightResId)
    {
        this.layoutId = layoutId;
        this.cellCount = cellCount;
        this.heightResId = heightResId;
    }
}
