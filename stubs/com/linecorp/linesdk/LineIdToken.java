/*
 * Stand-in for LINE Login, a sign-in service that no registry here serves:
 * every login ends cancelled and yields no account.
 */
package com.linecorp.linesdk;

public interface LineIdToken {
    String getRawString();
}
