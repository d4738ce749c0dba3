package app.impl;

import callbacks.BaseCallback;
import callbacks.PrimaryCallback;
import callbacks.SecondaryCallback;

/**
 * Composite Callback Stub
 */
public class CompositeStub implements PrimaryCallback, SecondaryCallback, BaseCallback {
}
