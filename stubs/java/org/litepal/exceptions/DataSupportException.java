// Stand-in for LitePal 1.x (org.litepal.exceptions.DataSupportException): a failed batch save or query.
package org.litepal.exceptions;

public class DataSupportException extends RuntimeException {
    public DataSupportException(String message, Throwable cause) {
        super(message, cause);
    }
}
