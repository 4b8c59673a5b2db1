/*
 * Stand-in for the flexible calendar library (com.p_v.flexiblecalendar, not served): makes the view
 * of one date cell of the month grid.
 */
package com.p_v.flexiblecalendar.view;

import android.view.View;
import android.view.ViewGroup;

public interface CellViewFactory {
    /**
     * @param cellType the cell's state in the month adapter: 0 today, 1 selected, 3 normal,
     *                 4 today and selected, 5 outside the month
     * @return the cell view, or null for the calendar's own square cell
     */
    DayCellView createView(int position, View convertView, ViewGroup parent, int cellType);
}
