/*
 * Stand-in for the Adjust attribution SDK: its log levels.
 */
package com.adjust.sdk;

public enum LogLevel {
    VERBOSE
}
