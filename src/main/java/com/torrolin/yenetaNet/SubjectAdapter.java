/*
 * Binds a list of subject titles and matching image resources to rows inflated from a layout the
 * caller chooses, for one grade string fixed at construction. RecyclerView calls
 * onCreateViewHolder to inflate a row and cache its title, image and container views in an
 * ItemViewHolder, then onBindViewHolder to fill it. The title is always set; when the grade is one
 * of the listed values, the image is loaded through Glide with a cross-fade and a tap on the row
 * reports the title and grade to the OnItemClickListener. The two lists are read by the same
 * index, so they must stay aligned.
 */
package com.torrolin.yenetaNet;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.ArrayList;

public class SubjectAdapter extends RecyclerView.Adapter<SubjectAdapter.ItemViewHolder> {

  /**
   * Row labels; their size sets the item count, and the constructor replaces this initial empty
   * list with the caller's list.
   */
  private ArrayList<String> titles = new ArrayList<String>();
  /**
   * Drawable resource ids read at the same index as titles, so this list needs at least as many
   * entries as titles or binding throws IndexOutOfBoundsException.
   */
  private ArrayList<Integer> imageResIds = new ArrayList<Integer>();
  /**
   * Receiver of row taps; it is invoked only from listeners attached for the recognised grades.
   */
  private OnItemClickListener listener;
  /**
   * Layout resource inflated for every row; it must contain the three ids that ItemViewHolder
   * looks up.
   */
  private int layoutId;
  private Context context;
  /**
   * Grade key shared by every row; it chooses the switch branch in onBindViewHolder and is passed
   * back on each tap, and a null value makes that switch throw NullPointerException.
   */
  private String grade;

  /**
   * Stores the caller's list references as given, so whatever the caller later puts in those lists
   * is what the next bind reads.
   */
  public SubjectAdapter(Context context, int layoutId, ArrayList<String> titles, String grade, ArrayList<Integer> imageResIds, OnItemClickListener listener) {
    this.layoutId = layoutId;
    this.context = context;
    this.titles = titles;
    this.grade = grade;
    this.imageResIds = imageResIds;
    this.listener = listener;

  }

  @Override
  public int getItemCount() {
    // Only titles decide the count, e.g. five titles and four image ids give five rows and a
    // failure when the fifth row binds.
    return titles.size();
  }

  @Override
  public long getItemId(int position) {
    // The id is just the position, so an item's id follows its place in the list, not its content.
    return position;
  }

  @Override
  public void onBindViewHolder(ItemViewHolder holder, int position) {
    // Declared final so the anonymous click listeners below can capture this row's title.
    final String title = titles.get(position);
    final int imageResId = imageResIds.get(position);
    holder.title.setText(title);
    RequestBuilder<Drawable> requestBuilder;
    // Only known grades get an image and a click handler
    switch (grade) {
      // Each recognised case runs the same three steps: load the image resource into the row's
      // ImageView, fade it in, then set a row click listener; the cases differ only in the string
      // they match.
      case "1":
        requestBuilder = Glide.with(context).load(imageResId);
        requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
        // into() starts the request and ties the load to this ImageView, so a later load into the
        // same view replaces this one.
        requestBuilder.into(holder.image);
       // A new listener is set on every bind, replacing the one from the row's previous position,
       // so a recycled row reports its current title.
       holder.layout.setOnClickListener(
                new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    // grade is read from the adapter field at tap time, title from the value
                    // captured during this bind.
                    listener.onItemSelected(title, grade);
                  }
                });
        break;
      case "2":
        requestBuilder = Glide.with(context).load(imageResId);
        requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
        requestBuilder.into(holder.image);
        holder.layout.setOnClickListener(
                new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    listener.onItemSelected(title, grade);
                  }
                });
        break;
      case "3":
        requestBuilder = Glide.with(context).load(imageResId);
        requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
        requestBuilder.into(holder.image);
        holder.layout.setOnClickListener(
                new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    listener.onItemSelected(title, grade);
                  }
                });
        break;
      case "4":
        requestBuilder = Glide.with(context).load(imageResId);
        requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
        requestBuilder.into(holder.image);
        holder.layout.setOnClickListener(
                new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    listener.onItemSelected(title, grade);
                  }
                });
        break;
      case "5":
        requestBuilder = Glide.with(context).load(imageResId);
        requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
        requestBuilder.into(holder.image);
        holder.layout.setOnClickListener(
                new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    listener.onItemSelected(title, grade);
                  }
                });
        break;
      case "6":
        requestBuilder = Glide.with(context).load(imageResId);
        requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
        requestBuilder.into(holder.image);
        holder.layout.setOnClickListener(
                new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    listener.onItemSelected(title, grade);
                  }
                });
        break;
      case "7":
        requestBuilder = Glide.with(context).load(imageResId);
        requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
        requestBuilder.into(holder.image);
        holder.layout.setOnClickListener(
                new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    listener.onItemSelected(title, grade);
                  }
                });
        break;
      case "8":
        requestBuilder = Glide.with(context).load(imageResId);
        requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
        requestBuilder.into(holder.image);
        holder.layout.setOnClickListener(
                new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    listener.onItemSelected(title, grade);
                  }
                });
        break;
      case "9":
        requestBuilder = Glide.with(context).load(imageResId);
        requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
        requestBuilder.into(holder.image);
        holder.layout.setOnClickListener(
                new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    listener.onItemSelected(title, grade);
                  }
                });
        break;
      case "10":
        requestBuilder = Glide.with(context).load(imageResId);
        requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
        requestBuilder.into(holder.image);
        holder.layout.setOnClickListener(
                new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    listener.onItemSelected(title, grade);
                  }
                });
        break;
      case "11":
        requestBuilder = Glide.with(context).load(imageResId);
        requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
        requestBuilder.into(holder.image);
        holder.layout.setOnClickListener(
                new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    listener.onItemSelected(title, grade);
                  }
                });
        break;
      case "12":
        requestBuilder = Glide.with(context).load(imageResId);
        requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
        requestBuilder.into(holder.image);
        holder.layout.setOnClickListener(
                new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    listener.onItemSelected(title, grade);
                  }
                });
        break;
      case "KG-1":
        requestBuilder = Glide.with(context).load(imageResId);
        requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
        requestBuilder.into(holder.image);
        holder.layout.setOnClickListener(
                new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    listener.onItemSelected(title, grade);
                  }
                });
        break;
      case "KG-2":
        requestBuilder = Glide.with(context).load(imageResId);
        requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
        requestBuilder.into(holder.image);
        holder.layout.setOnClickListener(
                new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    listener.onItemSelected(title, grade);
                  }
                });
        break;
      case "KG-3":
        requestBuilder = Glide.with(context).load(imageResId);
        requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
        requestBuilder.into(holder.image);
        holder.layout.setOnClickListener(
                new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    listener.onItemSelected(title, grade);
                  }
                });
        break;
      case "Innovation":
        requestBuilder = Glide.with(context).load(imageResId);
        requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
        requestBuilder.into(holder.image);
        holder.layout.setOnClickListener(
                new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    listener.onItemSelected(title, grade);
                  }
                });
        break;
      case "ICT":
        requestBuilder = Glide.with(context).load(imageResId);
        requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
        requestBuilder.into(holder.image);
        holder.layout.setOnClickListener(
                new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    listener.onItemSelected(title, grade);
                  }
                });
        break;
      default:
        // For any other grade, including an empty string, the method stops after setting the
        // title: this call starts no image load and sets no click listener.
        return;
    }
  }


  @Override
  public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent is
    // still passed so the layout's own layout params are resolved against it.
    View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
    return new ItemViewHolder(view);
  }

  /**
   * Callback for a row tap, receiving the row's title and the adapter's grade string.
   */
  interface OnItemClickListener {
    void onItemSelected(String title, String grade);
  }

  /**
   * Looks up the row's child views once per inflated row, so binding does not search the view tree
   * again.
   */
  public static class ItemViewHolder extends RecyclerView.ViewHolder {

    public final TextView title;
    public final ImageView image;
    public final ConstraintLayout layout;

    public ItemViewHolder(View view) {
      super(view);
      // findViewById returns null when the id is absent from the inflated layout, which only
      // surfaces as a NullPointerException when the row is bound or tapped.
      this.title = (TextView) view.findViewById(R.id.title);
      this.image = (ImageView) view.findViewById(R.id.BGIImage);
      // The view with this id must be a ConstraintLayout, otherwise the cast throws
      // ClassCastException as the holder is created.
      this.layout = (ConstraintLayout) view.findViewById(R.id.layoutconst);
    }


  }
}
