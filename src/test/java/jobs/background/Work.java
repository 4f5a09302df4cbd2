package jobs.background;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerImplExtKt;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.lang.reflect.Method;
import java.util.List;

/** WorkManager as the app's start brings it up on a device (its startup initializer), here run in place on a test database. */
final class Work {

    private Work() {
    }

    static void start(Context context) {
        context.getApplicationInfo().processName = context.getPackageName();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        Configuration configuration = new Configuration.Builder().setExecutor(Runnable::run).setTaskExecutor(Runnable::run).build();
        WorkManagerImpl.setDelegate(WorkManagerImplExtKt.createTestWorkManager(context, configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor())));
    }

    /** The app's singletons dropped, as jobs.start.Fresh does, so a test's start opens its own database. */
    static void fresh() throws Exception {
        Method state = Class.forName("jobs.start.Fresh").getDeclaredMethod("state");
        state.setAccessible(true);
        state.invoke(null);
    }

    static List<WorkInfo> tagged(String tag, Context context) throws Exception {
        return WorkManager.getInstance(context).getWorkInfosByTag(tag).get();
    }
}
