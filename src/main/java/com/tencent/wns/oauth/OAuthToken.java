package com.tencent.wns.oauth;

/**
 * An OAuth token with the time it was issued and the time it expires (both in ms).
 */
public class OAuthToken {
    public String token;
    public long createTime;
    public long expireTime;

    /**
     * @param expiresIn how long the token lasts from now, in ms
     */
    public OAuthToken(String token, long expiresIn) {
        this(token, System.currentTimeMillis(), System.currentTimeMillis() + expiresIn);
    }

    public OAuthToken(String token, long createTime, long expireTime) {
        this.token = token;
        this.createTime = createTime;
        this.expireTime = expireTime;
    }

    public String getToken() {
        return token;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expireTime;
    }

    /**
     * Whether the token is older than ttl ms, whatever its own expiry says.
     */
    public boolean isExpired(long ttl) {
        return System.currentTimeMillis() - createTime >= ttl;
    }

    @Override
    public String toString() {
        return "OAuthToken[create=" + createTime + ", expire=" + expireTime + "]";
    }
}
