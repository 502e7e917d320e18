package com.galrara.app.objects.userAuthorizationObjects;

/**
 * Reply of the register calls: whether it worked and, if not, the error code (looked up as
 * "crm_error_" + code) and the server's message.
 */
public class RegisterResponse extends DefaultResponse {
}
