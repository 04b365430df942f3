/*
 * The engine's configuration, handed to QueenEngine and to the observer's beforeInit and afterInit.
 */
package com.aliyun.android.libqueen;

public class QueenConfig {
}
