package com.galrara.app.objects.userAuthorizationObjects;

/**
 * Reply of IsVodafoneAPI.createToken, which nothing calls, so it declares no fields.
 */
public class HeCreateTokenResponse {
}
