package self.com.cameralight.view;

import android.support.v4.app.Fragment;

/**
 * Base of the adjust screens' pages. refreshFragment is called when the page becomes the shown
 * one, so that it can show values another page changed.
 */
public class BaseFragment extends Fragment {
    public void refreshFragment() {
    }

    /** The pager marks the shown page visible; a page whose views exist is refreshed then. */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getView() != null) {
            refreshFragment();
        }
    }
}
