/*
 * Asks the user for runtime permissions and reports the answer as a one-value Observable.
 * requestEach returns at once when any asked permission is already held. Otherwise it attaches a
 * headless RequestFragment, or reuses the one found by tag, gives it a fresh PublishSubject and
 * starts the system prompt from it. The fragment's result callback emits one Boolean, completes
 * the subject and drops it.
 */
package permission;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Checks and requests runtime permissions through the activity. A request answers one Boolean:
 * true when at least one of the asked permissions is granted.
 */
public class PermissionRequester {
    private static final String TAG = "PermissionRequester";
    private final FragmentActivity activity;

    public PermissionRequester(FragmentActivity activity) {
        this.activity = activity;
    }

    public boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public Observable<Boolean> requestEach(String... permissions) {
        for (String permission : permissions) {
            if (hasPermission(permission)) {
                return Observable.just(true);
            }
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            // commitNow attaches the fragment synchronously, because a fragment that is not yet
            // attached throws when it requests permissions.
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        PublishSubject<Boolean> result = PublishSubject.create();
        // Each call replaces the subject, so only the latest pending request gets an answer. The
        // caller must subscribe before the prompt answers, because a PublishSubject does not
        // replay.
        fragment.result = result;
        fragment.requestPermissions(permissions, 1);
        return result;
    }

    /**
     * Headless fragment that receives the system's answer.
     */
    public static class RequestFragment extends Fragment {
        PublishSubject<Boolean> result;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // An empty grantResults, as when the prompt is dismissed, leaves granted false;
            // {DENIED, GRANTED} gives true.
            boolean granted = false;
            for (int grant : grantResults) {
                granted |= grant == PackageManager.PERMISSION_GRANTED;
            }
            if (result != null) {
                result.onNext(granted);
                result.onComplete();
                result = null;
            }
        }
    }
}
