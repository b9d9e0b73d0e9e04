/*
 * Binds navigation menu items in a RecyclerView, giving each row a localized label and an icon
 * loaded from the item's icon source. onBindViewHolder maps a fixed set of menu titles to string
 * resources, so the label follows the app language. Any unknown title is shown as stored. The
 * HomeActivity passed in supplies the placeholder drawable.
 */
package com.renrelin.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrelin.Activity.HomeActivity;
import com.renrelin.Bean.NavigationMenuItem;
import com.renrelin.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HomeNavigationAdapter extends RecyclerView.Adapter<HomeNavigationAdapter.Myviewholder> {

    /**
     * Used here only to read resources for the placeholder image.
     */
    HomeActivity context;
    ArrayList<NavigationMenuItem> navigationMenuItems;

    public HomeNavigationAdapter(HomeActivity context, ArrayList<NavigationMenuItem> navigationMenuItems) {
        this.context = context;
        this.navigationMenuItems = navigationMenuItems;

    }

    @NonNull
    @Override
    public Myviewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.navigation_item, null);
        return new Myviewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Myviewholder myviewholder, int position) {
        NavigationMenuItem menuItem = navigationMenuItems.get(position);

        // A switch on String uses equals, so matching is exact and case-sensitive; "notice board"
        // or a trailing space falls to the default branch. The "virtual_classroom" key uses an
        // underscore form, unlike the others. A null title throws NullPointerException at the
        // switch.
        switch (menuItem.getMenuTitle()) {
            case "Message":
                myviewholder.rvtextView.setText(R.string.message);
                break;
            case "Holiday":
                myviewholder.rvtextView.setText(R.string.holiday);
                break;
            case "Student":
                myviewholder.rvtextView.setText(R.string.student);
                break;
            case "Transport":
                myviewholder.rvtextView.setText(R.string.transport);
                break;
            case "Attendance":
                myviewholder.rvtextView.setText(R.string.Attendance);
                break;
            case "Notice Board":
                myviewholder.rvtextView.setText(R.string.notice_board);
                break;
            case "Mark Manage":
                myviewholder.rvtextView.setText(R.string.mark_manage);
                break;
            case "Exam":
                myviewholder.rvtextView.setText(R.string.exam);
                break;
            case "Hostel":
                myviewholder.rvtextView.setText(R.string.hostel);
                break;
            case "Library":
                myviewholder.rvtextView.setText(R.string.library);
                break;
            case "Parent":
                myviewholder.rvtextView.setText(R.string.parents);
                break;
            case "Subject":
                myviewholder.rvtextView.setText(R.string.subject);
                break;
            case "Teacher":
                myviewholder.rvtextView.setText(R.string.teacher);
                break;
            case "Class Routine":
                myviewholder.rvtextView.setText(R.string.class_routine);
                break;
            case "Payment":
                myviewholder.rvtextView.setText(R.string.payment);
                break;
            case "Home Work":
                myviewholder.rvtextView.setText(R.string.home_work);
                break;
            case "Fee Payment":
                myviewholder.rvtextView.setText(R.string.feepayment);
                break;
            case "Account":
                myviewholder.rvtextView.setText(R.string.account);
                break;
            case "virtual_classroom":
                myviewholder.rvtextView.setText(R.string.vitual_class_room_new);
                break;
            // Titles without a case here appear untranslated, so a new menu item needs its own
            // case to be localized.
            default:
                myviewholder.rvtextView.setText(menuItem.getMenuTitle());
                break;

        }



        // Picasso skips both its memory cache and the network-layer cache on every bind, so icons
        // are fetched again each time a row is bound. The logo shows until the load finishes, and
        // fit().centerCrop() scales the image to the ImageView's measured size.
        Picasso.get().load(menuItem.getAppIcone()).placeholder(context.getResources().getDrawable(R.drawable.logo))
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
                .fit().centerCrop()
                .into(myviewholder.rvimageView);

    }

    @Override
    public int getItemCount() {
        // A null list would throw here, because the constructor does not guard against it.
        return navigationMenuItems.size();
    }

    /**
     * Holds the label and icon views, looked up once per inflated row.
     */
    public class Myviewholder extends RecyclerView.ViewHolder {

        TextView rvtextView;
        ImageView rvimageView;

        public Myviewholder(@NonNull View itemView) {
            super(itemView);

            rvtextView = itemView.findViewById(R.id.rvtextview);
            rvimageView = itemView.findViewById(R.id.rvimageview);
        }
    }
}
