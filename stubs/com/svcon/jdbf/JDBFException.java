/*
 * STAND-IN for com.svcon.jdbf.JDBFException (the jdbf library is not served):
 * the error of DBFReader.
 */
package com.svcon.jdbf;

public class JDBFException extends Exception {

    public JDBFException(Throwable causa) {
        super(causa);
    }
}
