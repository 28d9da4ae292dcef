package com.syrara.app.adapter;

import android.view.View;
import android.widget.TextView;

/**
 * Caches one reply row's views so recycled rows skip findViewById.
 */
class AskReplyHolder
{
    final AskReplyAdapter adapter;
    View itemView;
    
    TextView nicknameView;
    TextView createTimeView;
    TextView contentView;
    
    AskReplyHolder(AskReplyAdapter adapter)
    {
    	this.adapter = adapter;
    }
    
}
