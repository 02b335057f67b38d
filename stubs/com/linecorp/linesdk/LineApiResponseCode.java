/*
 * Stand-in for LINE Login, a sign-in service that no registry here serves:
 * every login ends cancelled and yields no account.
 */
package com.linecorp.linesdk;

public enum LineApiResponseCode {
    SUCCESS, CANCEL, AUTHENTICATION_AGENT_ERROR
}
