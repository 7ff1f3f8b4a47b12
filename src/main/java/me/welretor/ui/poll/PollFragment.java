package me.welretor.ui.poll;

import android.support.v4.app.Fragment;

public class PollFragment extends Fragment {
}
