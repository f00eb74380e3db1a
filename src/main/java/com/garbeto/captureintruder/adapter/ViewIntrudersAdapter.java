package com.garbeto.captureintruder.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garbeto.captureintruder.R;
import com.garbeto.captureintruder.UI.ViewFullScreenImage;

import java.util.List;

public class ViewIntrudersAdapter extends RecyclerView.Adapter<ViewIntrudersAdapter.ViewHolder> {
    private final List<String> listdata;
    private final Context context;

    public ViewIntrudersAdapter(List<String> listdata, Context context) {
        this.listdata = listdata;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_intruder, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final String imagepath = listdata.get(position);
        Glide.with(context).load(imagepath).into(holder.imageView);
        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(context, ViewFullScreenImage.class);
            intent.putExtra("imagepath", imagepath);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return listdata.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.intruder_image);
        }
    }
}
