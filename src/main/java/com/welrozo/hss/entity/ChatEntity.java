/*
 * A greenDAO entity for one stored chat entry. The id is the primary key, so inserting an entry
 * with an existing id replaces the stored row. The question list has no column of its own:
 * QuestionListConverter writes it as a JSON string and rebuilds the list on read. The class is
 * also Serializable.
 */
package com.welrozo.hss.entity;

import com.google.gson.Gson;
import com.welrozo.hss.util.Utility;

import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Keep;
import org.greenrobot.greendao.converter.PropertyConverter;

import java.io.Serializable;
import java.util.List;

/**
 * A chat entry. category: 1 sent, 2 received, 3 received list of common questions (question);
 * created_at in seconds. owner is local: the mobile of the logged-in user it was stored for.
 */
@Entity
public class ChatEntity implements Serializable {

    /**
     * A Long key: when it is null, greenDAO lets SQLite assign one on insert.
     */
    @Id
    private Long id;
    private String content;
    private int category;
    private int type;
    private long created_at;
    /**
     * columnType String stores the converter's JSON output as a text column.
     */
    @Convert(converter = QuestionListConverter.class, columnType = String.class)
    private List<Question> question;
    /**
     * The server does not send this field. ChatService sets it to the user's mobile before saving,
     * and filters on it when loading.
     */
    private String owner;

    @Keep
    public ChatEntity(Long id, String content, int category, int type, long created_at,
            List<Question> question, String owner) {
        this.id = id;
        this.content = content;
        this.category = category;
        this.type = type;
        this.created_at = created_at;
        this.question = question;
        this.owner = owner;
    }

    /**
     * An empty constructor lets Gson and callers build an entry field by field.
     */
    @Keep
    public ChatEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCategory() {
        return this.category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getCreated_at() {
        return this.created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public List<Question> getQuestion() {
        return this.question;
    }

    public void setQuestion(List<Question> question) {
        this.question = question;
    }

    public String getOwner() {
        return this.owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    /**
     * Keeps the question list as a JSON column, so FAQ entries show again after a reload.
     */
    public static class QuestionListConverter implements PropertyConverter<List<Question>, String> {

        @Override
        public List<Question> convertToEntityProperty(String databaseValue) {
            // A null column stays null rather than becoming an empty list. For example, a plain
            // text entry stored without questions reads back with getQuestion() null.
            return databaseValue == null ? null : Utility.getListFromJSON(databaseValue, Question[].class);
        }

        @Override
        public String convertToDatabaseValue(List<Question> entityProperty) {
            // Creates a fresh Gson for each write. A null list is stored as a null column, which
            // the read side turns back into null.
            return entityProperty == null ? null : new Gson().toJson(entityProperty);
        }
    }
}
