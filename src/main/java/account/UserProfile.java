package account;

import android.content.Context;

/** The signed-in user's account as the server returns it after a login or sign-up. */
public class UserProfile {
    public int id;
    public String authToken;
    public String phone;
    public String firstName;
    public String lastName;
    public String username;
    public String email;
    public String urlName;
    public String avatar;

    public void setUsername(Context context, String username) {
        this.username = username;
    }
}
