package com.privabex.help3;

/**
 * A tree structure or node that the TreeView cannot take.
 */
public class InvalidTreeNodeException extends Exception {
    public InvalidTreeNodeException(String message) {
        super(message);
    }
}
