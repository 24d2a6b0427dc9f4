/*
 * Shows a record's comments in a RecyclerView, one item_comment row per Comment. Replacing
 * listComment swaps the whole list and redraws it, while addComment appends one comment and
 * animates only that row. Each row loads the author's avatar with Glide, fills the name and text,
 * and shows how long ago the comment was created as a plural string. The caller sets listComment
 * first and then appends with addComment. A null context skips the avatar and leaves the time
 * label empty.
 */
package com.dravofen.streetvoice.screens.comments

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.common.utils.DateUtils
import com.dravofen.streetvoice.common.utils.Utils
import com.dravofen.streetvoice.modules.api.models.Comment
import de.hdodenhof.circleimageview.CircleImageView
import java.util.Calendar
import java.util.Date

class CommentsAdapter(val context : Context?, val isPreview : Boolean) : RecyclerView.Adapter<CommentsAdapter.CommentViewHolder>(){

    var clickListener : ((String) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_comment, parent, false)
        return CommentViewHolder(view)
    }

    override fun getItemCount(): Int = listComment.size

    /**
     * The setter keeps the list it is given, so later addComment calls change that same list.
     * Assign a copy if the caller's list must stay unchanged.
     */
    var listComment : MutableList<Comment> = mutableListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onBindViewHolder(holder: CommentViewHolder, position: Int) {
        holder.bind(listComment[position], context)
    }

    inner class CommentViewHolder(view: View) : RecyclerView.ViewHolder(view){
        var avatar : CircleImageView? = view.findViewById(R.id.avatarComment)
        var name : TextView? = view.findViewById(R.id.nameUserComment)
        var created : TextView? = view.findViewById(R.id.createdTv)
        var description : TextView? = view.findViewById(R.id.descriptionComment)
        var item : Comment? = null


        /**
         * Each view and the item may be null, so each field is set only when its view exists. Null
         * user or text fields show as empty text.
         */
        fun bind(item : Comment?, context: Context?){
            this.item = item
            if (avatar != null && context != null)
                // The image base comes from a system property, with a built-in default when the
                // property is unset. The user's image path is appended to it as a plain string.
                Glide.with(context).load(System.getProperty("streetvoice.media.url", "https://media-server.example:5984") + "${item?.user?.image}").into(avatar as ImageView)
            if (name != null)
                name?.text = item?.user?.name
            if (description != null)
                description?.text = item?.text
            if (created != null)
                // If created is missing, the current time in seconds, the unit of created, is used
                // instead. It goes through Utils.toMillis the same way a server value does.
                created?.text = getDateDifferenceString(Date(),Date(Utils.toMillis(item?.created?.toLong() ?: Utils.fromMillis(Date().time))))
        }

    }

    /**
     * The comment goes at the end of the list, and only that position is notified. For example, if
     * the list holds 3 comments after the add, notifyItemInserted(3 - 1) animates row 2 without
     * rebinding the rows above it.
     */
    fun addComment(comment : Comment){
        listComment.add(comment)
        if (listComment.size == 0)
            notifyItemInserted(0)
        else
            notifyItemInserted(listComment.size - 1)
    }


    // Difference types are the Calendar fields DateUtils.getDifferenceType returns; anything else counts in years
    fun getDateDifferenceString(date1 : Date, date2 : Date) : String?{
        // date1 is the current time and date2 is the creation time, so the difference counts back
        // from now.
        return when(DateUtils.getDifferenceType(date1,date2)){
            Calendar.MONTH-> getPluralString(R.plurals.month, DateUtils.getDifferenceInMonths(date1,date2))
            Calendar.WEEK_OF_MONTH-> getPluralString(R.plurals.week, DateUtils.getDifferenceInWeek(date1,date2))
            Calendar.DAY_OF_WEEK-> getPluralString(R.plurals.day, DateUtils.getDifferenceInDays(date1,date2))
            Calendar.HOUR-> getPluralString(R.plurals.hour, DateUtils.getDifferenceInHours(date1,date2))
            Calendar.MINUTE-> getPluralString(R.plurals.minute, DateUtils.getDifferenceInMunutes(date1,date2))
            else->getPluralString(R.plurals.year, DateUtils.getDifferenceInYears(date1,date2))
        }
    }


    /**
     * The count picks the plural form and also fills the format argument. For example, 3 with
     * R.plurals.minute gives the "other" form with 3 in it. The result is null when there is no
     * context.
     */
    fun getPluralString(stringId: Int, count: Int) : String? {
        return context?.resources?.getQuantityString(stringId, count, count)
    }

}
