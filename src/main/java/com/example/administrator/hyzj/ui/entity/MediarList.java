/*
 * Maps one row of the xUtils "media" table, which keeps the playback state of a courseware item.
 * Being Serializable, it can be passed whole.
 */
package com.example.administrator.hyzj.ui.entity;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "media")
public class MediarList implements Serializable {

    /**
     * With autoGen, the database assigns id when a row is saved, so new objects need no id.
     */
    @Column(name = "id", isId = true, autoGen = true)
    public int id;//数据库主键
    @Column(name = "cid")  //课件ID
    public String cid;
    @Column(name = "tid")
    public String tid;
    @Column(name = "classesid")
    public String classesid;
    @Column(name = "lasttime")  //播放位置
    public long lasttime;

    @Column(name = "isComplete") //是否完成播放
    public int isComplete;

    @Column(name = "isupdate")
    public int isUpdate;


}
