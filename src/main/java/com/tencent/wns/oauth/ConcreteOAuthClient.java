package com.tencent.wns.oauth;

/**
 * Stand-in for the OAuth library's client: the OAuth client kept for WeChat and QQ accounts. The
 * server's answer to a uid request comes back as one, with the ticket and business data in its
 * extras ("b2ticket", "extraBusiBuff", "extraBusiCode").
 */
public class ConcreteOAuthClient extends OAuthClient {
}
