/*
 * Feeds a view pager with one TheoryFragment per theory in the list, titled by theory name. Each
 * fragment gets its theory as a parcelable under "tObject" and its page index under "no".
 * TheoryFragment reads "tObject" to build its page.
 */
package theory;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import se.callevan.takorkort.backend.models.theory.Theory;

/**
 * Pager adapter with one theory fragment per theory.
 */
public class TheoryPagerAdapter extends FragmentStatePagerAdapter
{
    public List<Theory> theories;

    public TheoryPagerAdapter(final FragmentManager fm, final List<Theory> list)
    {
        // BEHAVIOR_SET_USER_VISIBLE_HINT keeps the older behavior in which off-screen fragments
        // are resumed too and told their visibility through setUserVisibleHint.
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        // The list is kept by reference, so the page count and titles follow later changes to it.
        this.theories = list;
    }

    @Override
    public int getCount()
    {
        return (this.theories.size());
    }

    @Override
    public CharSequence getPageTitle(final int position)
    {
        return (this.theories.get(position).getName());
    }

    @Override
    public Fragment getItem(int index)
    {
        // With a single theory, any index the pager asks for gets that one theory, while "no"
        // still carries the requested index.
        if (this.theories.size() == 1)
        {
            final Theory theoryObj = this.theories.get(0);

            final TheoryFragment tFrag = new TheoryFragment();
            final Bundle args = new Bundle();

            args.putInt("no", index);
            args.putParcelable("tObject", theoryObj);

            tFrag.setArguments(args);

            return tFrag;
        }
        else
        {
            final Theory theoryObj = this.theories.get(index);

            // A null entry in the list yields no fragment.
            if (theoryObj == null)
            {
                return null;
            }

            final TheoryFragment tFrag = new TheoryFragment();
            final Bundle args = new Bundle();

            args.putInt("no", index);
            args.putParcelable("tObject", theoryObj);

            tFrag.setArguments(args);

            return tFrag;
        }
    }
}
