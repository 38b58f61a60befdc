package com.ohaotian.plugin.base.exception;

/**
 * Stand-in for the MQ/cache plug-in's business exception, which no registry serves.
 */
public class ZTBusinessException extends RuntimeException {

    public ZTBusinessException(String message) {
        super(message);
    }
}
