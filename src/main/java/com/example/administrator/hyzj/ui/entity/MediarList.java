package com.example.administrator.hyzj.ui.entity;

import java.io.Serializable;

import org.xutils.db.a.a;
import org.xutils.db.a.b;

@b(a = "media")
public class MediarList implements Serializable {

    /**
     * Auto-increment primary key of the "media" table, separate from the courseware id cid.
     */
    @a(a = "id", c = true, d = true)
    public int id;//数据库主键
    @a(a = "cid")  //课件ID
    public String cid;
    @a(a = "tid")
    public String tid;
    @a(a = "classesid")
    public String classesid;
    /**
     * Stored as a long, so playback positions are not truncated.
     */
    @a(a = "lasttime")  //播放位置
    public long lasttime;

    /**
     * Stored as an int flag rather than a boolean.
     */
    @a(a = "isComplete") //是否完成播放
    public int isComplete;

    @a(a = "isupdate")
    public int isUpdate;


}
