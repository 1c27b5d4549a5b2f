/*
 * STAND-IN for com.svcon.jdbf.DBFReader (the jdbf library is not served):
 * reads a .dbf file record by record, handing on to javadbf.
 */
package com.svcon.jdbf;

import java.io.FileInputStream;

public class DBFReader {

    private final com.linuxense.javadbf.DBFReader lettore;
    private Object[] prossimo;

    public DBFReader(String nomeFile) throws JDBFException {
        try {
            lettore = new com.linuxense.javadbf.DBFReader(new FileInputStream(nomeFile));
            prossimo = lettore.nextRecord();
        } catch (Exception e) {
            throw new JDBFException(e);
        }
    }

    public boolean hasNextRecord() {
        return prossimo != null;
    }

    public Object[] nextRecord() throws JDBFException {
        Object[] record = prossimo;
        try {
            prossimo = lettore.nextRecord();
        } catch (Exception e) {
            throw new JDBFException(e);
        }
        return record;
    }
}
