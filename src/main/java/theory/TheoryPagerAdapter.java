package theory;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import b.n.b.e0;
import b.n.b.x;

import java.util.List;

import se.callevan.takorkort.backend.models.theory.Theory;

/**
 * Pager adapter with one theory fragment per theory.
 */
public class TheoryPagerAdapter extends e0
{
    public List<Theory> theories;

    public TheoryPagerAdapter(final x fm, final List<Theory> list)
    {
        super(fm, 0);
        this.theories = list;
    }

    @Override
    public int c()
    {
        return (this.theories.size());
    }

    @Override
    public CharSequence d(final int position)
    {
        return (this.theories.get(position).getName());
    }

    @Override
    public Fragment k(int index)
    {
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
