package com.facebook.login;

/**
 * Stand-in for the Facebook SDK's LoginResult: the login's token is the current AccessToken.
 */
public class LoginResult {
}
