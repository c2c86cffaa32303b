package com.example.administrator.hyzj.ui.entity;

import java.io.Serializable;

import org.xutils.db.a.a;
import org.xutils.db.a.b;

@b(a = "task")

public class TaskList implements Serializable {
    /**
     * Auto-increment primary key of the "task" table, separate from the courseware id cid.
     */
    @a(a = "id", c = true, d = true)
    public int id;//数据库主键
    /**
     * The Java field name differs from the column name "title", so queries must use "title".
     */
    @a(a = "title")
    public String name; //课件名称
    @a(a = "videoId")
    public String videoId;
    @a(a = "cid")     //课件ID
    public String cid;
    @a(a = "tid")
    public String tid;
    @a(a = "author")
    public String author;
    @a(a = "isDownload")
    public boolean isDownload;
    @a(a = "delete")
    public boolean delete;
    @a(a = "state")
    public int state;
    /**
     * The column name has a trailing space inside the quotes; queries must use that exact name.
     */
    @a(a = "classesid ")
    public String classesid;//班级ID

    @a(a = "lasttime")
    public long lasttime;

    /**
     * Java field subName is stored in the "subTitle" column.
     */
    @a(a = "subTitle")
    public String subName;
}
