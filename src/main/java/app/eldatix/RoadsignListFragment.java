/*
 * Shows the RoadSign passed in the "roadSign" argument as a list. onCreateView flattens the sign
 * into strings in the order RoadsignAdapter expects, with the text entry first and the image names
 * after it. onActivityCreated then gives the recycler a layout manager and an adapter over that
 * list, so it relies on onCreateView having set recycler and signs.
 */
package app.eldatix;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.models.roadsign.RoadSign;

public class RoadsignListFragment extends Fragment {
    public List<String> signs;
    public RecyclerView recycler;


    @Override
    public void onActivityCreated(Bundle bundle) {
        this.recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.recycler.setAdapter(new RoadsignAdapter(this.signs, getActivity()));
        super.onActivityCreated(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup ret = (ViewGroup) inflater.inflate(R.layout.fragment_roadsign_list, container, false);
        Bundle arguments = this.getArguments();
        // Without arguments or a sign, no view is returned, and recycler and signs stay unset.
        if (arguments == null) {
            return null;
        }
        RoadSign sign = arguments.getParcelable("roadSign");
        if (sign == null) {
            return null;
        } else {
            this.recycler = ret.findViewById(R.id.recycler_view);
            this.signs = new ArrayList<>();
            String description;
            // A null, empty or "description missing" description, in any letter case, becomes the
            // "0" marker that the adapter treats as no description.
            if (sign.getDescription() != null && !sign.getDescription().isEmpty() && !sign.getDescription().equalsIgnoreCase("description missing")) {
                description = sign.getDescription();
            } else
                description = "0";
            this.signs.add(sign.getName() + "__" + description);
            // The primary image goes to position 1, followed by the sub-images in their given
            // order.
            this.signs.add(sign.getPrimaryImageName());
            for (String s : sign.getSubImageNames())
                this.signs.add(s);
        }
        return ret;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Copies the arguments into a bundle that is not used further
        Bundle bundle2 = new Bundle();
        bundle2.putAll(getArguments());
    }
}
