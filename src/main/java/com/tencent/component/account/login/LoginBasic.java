package com.tencent.component.account.login;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A login manager, and the arguments its auth, login and logout take. Each argument object names
 * the account by id, and carries further options as extras.
 */
public interface LoginBasic {

    /**
     * What every argument object holds: the account id, a type and extras.
     */
    abstract class Args implements Parcelable {
        public String id;

        public String type;

        private Bundle extras;

        protected Args() {
        }

        protected Args(Parcel in) {
            id = in.readString();
            type = in.readString();
            extras = in.readBundle(getClass().getClassLoader());
        }

        public Bundle getExtras() {
            if (extras == null) {
                extras = new Bundle();
            }
            return extras;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(type);
            dest.writeBundle(extras);
        }
    }

    /**
     * Signing in with a third party: type ("qq", "wechat"), its open id, and for QQ the access
     * token and its expiry.
     */
    final class AuthArgs extends Args {
        public String token;

        public long expireTime;

        public AuthArgs() {
        }

        AuthArgs(Parcel in) {
            super(in);
            token = in.readString();
            expireTime = in.readLong();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(token);
            dest.writeLong(expireTime);
        }

        public static final Creator<AuthArgs> CREATOR = new Creator<AuthArgs>() {
            @Override
            public AuthArgs createFromParcel(Parcel source) {
                return new AuthArgs(source);
            }

            @Override
            public AuthArgs[] newArray(int size) {
                return new AuthArgs[size];
            }
        };
    }

    /**
     * Logging an account in; nameAccount, when set, is the name it logs in under.
     */
    final class LoginArgs extends Args {
        public String token;

        public String nameAccount;

        public LoginArgs() {
        }

        LoginArgs(Parcel in) {
            super(in);
            token = in.readString();
            nameAccount = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(token);
            dest.writeString(nameAccount);
        }

        public static final Creator<LoginArgs> CREATOR = new Creator<LoginArgs>() {
            @Override
            public LoginArgs createFromParcel(Parcel source) {
                return new LoginArgs(source);
            }

            @Override
            public LoginArgs[] newArray(int size) {
                return new LoginArgs[size];
            }
        };
    }

    final class LogoutArgs extends Args {
        public LogoutArgs() {
        }

        LogoutArgs(Parcel in) {
            super(in);
        }

        public static final Creator<LogoutArgs> CREATOR = new Creator<LogoutArgs>() {
            @Override
            public LogoutArgs createFromParcel(Parcel source) {
                return new LogoutArgs(source);
            }

            @Override
            public LogoutArgs[] newArray(int size) {
                return new LogoutArgs[size];
            }
        };
    }
}
