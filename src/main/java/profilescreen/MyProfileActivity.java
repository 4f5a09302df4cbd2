package profilescreen;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

public class MyProfileActivity extends AppCompatActivity {
    public FirebaseAnalytics myFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }
}
