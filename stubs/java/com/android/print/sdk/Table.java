/*
 * Stand-in for the Bluetooth printer vendor's SDK, which no package registry serves: a table of
 * fixed-width columns laid out as printable text.
 */
package com.android.print.sdk;

import java.util.ArrayList;
import java.util.List;

public class Table {
    private final String delimiter;
    private final int[] widths;
    private final List<String> rows = new ArrayList<>();

    /**
     * The header is the first row, its cells split on the delimiter like any other row.
     */
    public Table(String header, String delimiter, int[] widths) {
        this.delimiter = delimiter;
        this.widths = widths;
        addRow(header);
    }

    public void addRow(String row) {
        rows.add(row);
    }

    /**
     * Each cell left-aligned and padded to its column's width; a longer cell is kept whole. Rows
     * with no text in any cell are left out.
     */
    public String getTableText() {
        StringBuilder text = new StringBuilder();
        for (String row : rows) {
            String[] cells = row.split(java.util.regex.Pattern.quote(delimiter), -1);
            StringBuilder line = new StringBuilder();
            for (int i = 0; i < cells.length && i < widths.length; i++) {
                line.append(cells[i]);
                for (int pad = cells[i].length(); pad < widths[i]; pad++) {
                    line.append(' ');
                }
            }
            String printed = line.toString().replaceAll("\\s+$", "");
            if (!printed.isEmpty()) {
                text.append(printed).append('\n');
            }
        }
        return text.toString();
    }
}
