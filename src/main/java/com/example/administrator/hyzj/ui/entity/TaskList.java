/*
 * Maps one row of the xUtils "task" table, which records a courseware item with its download,
 * delete and state flags and its playback position.
 */
package com.example.administrator.hyzj.ui.entity;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "task")

public class TaskList implements Serializable {
    @Column(name = "id", isId = true, autoGen = true)
    public int id;//数据库主键
    /**
     * The name field is stored in the title column and subName in subTitle, so queries must use
     * the column names.
     */
    @Column(name = "title")
    public String name; //课件名称
    @Column(name = "videoId")
    public String videoId;
    @Column(name = "cid")     //课件ID
    public String cid;
    @Column(name = "tid")
    public String tid;
    @Column(name = "author")
    public String author;
    @Column(name = "isDownload")
    public boolean isDownload;
    @Column(name = "delete")
    public boolean delete;
    @Column(name = "state")
    public int state;
    /**
     * The column name ends with a space, and queries by column name must match it exactly.
     */
    @Column(name = "classesid ")
    public String classesid;//班级ID

    @Column(name = "lasttime")
    public long lasttime;

    @Column(name = "subTitle")
    public String subName;
}
