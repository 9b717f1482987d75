package com.lanmetra.thechurchapp.handlers.reader;

/**
 * A cell layout of the reader list and the most cells of it that one list holds.
 */
public class CellTemplate
{
    /**
     * A layout resource id that the adapter inflates into a group's cell frame.
     */
    final int layoutId;
    final int maxCount;

    public CellTemplate(int layoutId,int maxCount)
    {
        this.layoutId = layoutId;
        this.maxCount = maxCount;
    }
}
