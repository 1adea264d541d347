/*
 * Holds one day's diary data as a day-info record plus lists of drinking and pee entries, all
 * reached through plain getters and setters. The two entry types implement Android's Parcelable:
 * writeToParcel flattens every field in a fixed order, and the protected Parcel constructor,
 * called through CREATOR, reads them back in that same order, so the two sides must stay in step.
 * Date fields cross the Parcel as epoch milliseconds, with -1 standing for null. The day-info type
 * is a plain holder without Parcelable, so this code gives it no way into a Parcel.
 */
package com.torvitor.pins_assistant.data.model.patient.diary;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.List;

/**
 * Container with no logic of its own; each field stays null until its setter runs, and each getter
 * returns the stored reference itself, so changes to a returned list show up in this object.
 */
public class DiarySnmBean {

    private DayinfoBean dayinfo;
    /**
     * The list fields keep whatever List the setter received, including null or an empty list,
     * with no copying or checks.
     */
    private List<DrinkingBean> drinking;


    private List<PeeBean> pee;

    public DayinfoBean getDayinfo() {
        return dayinfo;
    }

    public void setDayinfo(DayinfoBean dayinfo) {
        this.dayinfo = dayinfo;
    }

    public List<DrinkingBean> getDrinking() {
        return drinking;
    }

    public void setDrinking(List<DrinkingBean> drinking) {
        this.drinking = drinking;
    }

    public List<PeeBean> getPee() {
        return pee;
    }

    public void setPee(List<PeeBean> pee) {
        this.pee = pee;
    }

    /**
     * Per-day summary record; getup_time, sleep_time and event_date are Date objects that may be
     * null, and nothing here checks how they relate to each other.
     */
    public static class DayinfoBean {

        private        int    id;
        private        String user_id;
        private        Date getup_time;
        private        Date sleep_time;
        private        int    replace_pad;
        private        Date   event_date;
        /**
         * Unlike the Date fields above, createdate and updatedate are held as raw long numbers.
         */
        private        long   createdate;
        private        String createuserid;
        private long updatedate;
        private        String updateuserid;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public Date getGetup_time() {
            return getup_time;
        }

        public void setGetup_time(Date getup_time) {
            this.getup_time = getup_time;
        }

        public Date getSleep_time() {
            return sleep_time;
        }

        public void setSleep_time(Date sleep_time) {
            this.sleep_time = sleep_time;
        }

        public int getReplace_pad() {
            return replace_pad;
        }

        public void setReplace_pad(int replace_pad) {
            this.replace_pad = replace_pad;
        }

        public Date getEvent_date() {
            return event_date;
        }

        public void setEvent_date(Date event_date) {
            this.event_date = event_date;
        }

        public long getCreatedate() {
            return createdate;
        }

        public void setCreatedate(long createdate) {
            this.createdate = createdate;
        }

        public String getCreateuserid() {
            return createuserid;
        }

        public void setCreateuserid(String createuserid) {
            this.createuserid = createuserid;
        }

        public long getUpdatedate() {
            return updatedate;
        }

        public void setUpdatedate(long updatedate) {
            this.updatedate = updatedate;
        }

        public String getUpdateuserid() {
            return updateuserid;
        }

        public void setUpdateuserid(String updateuserid) {
            this.updateuserid = updateuserid;
        }
    }


    /**
     * Single pee entry that can be passed between Android components in a Parcel; the field order
     * shared by writeToParcel and the Parcel constructor is the whole wire format.
     */
    public static class PeeBean implements Parcelable {

        private int id;
        private String user_id;
        private Date time;
        private Date event_date;
        private int amount;
        private int anxious_level;
        private int seep_amount;
        private int difficulty_level;
        private int drainage_amount;
        private String interrupt;
        private String note;
        private long createdate;
        private String createuserid;
        private long updatedate;
        /**
         * Held as an int here, whereas DayinfoBean keeps updateuserid as a String, so a value
         * cannot be moved between the two without conversion.
         */
        private int updateuserid;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public Date getTime() {
            return time;
        }

        public void setTime(Date time) {
            this.time = time;
        }

        public Date getEvent_date() {
            return event_date;
        }

        public void setEvent_date(Date event_date) {
            this.event_date = event_date;
        }

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public int getAnxious_level() {
            return anxious_level;
        }

        public void setAnxious_level(int anxious_level) {
            this.anxious_level = anxious_level;
        }

        public int getSeep_amount() {
            return seep_amount;
        }

        public void setSeep_amount(int seep_amount) {
            this.seep_amount = seep_amount;
        }

        public int getDifficulty_level() {
            return difficulty_level;
        }

        public void setDifficulty_level(int difficulty_level) {
            this.difficulty_level = difficulty_level;
        }

        public int getDrainage_amount() {
            return drainage_amount;
        }

        public void setDrainage_amount(int drainage_amount) {
            this.drainage_amount = drainage_amount;
        }

        public String getInterrupt() {
            return interrupt;
        }

        public void setInterrupt(String interrupt) {
            this.interrupt = interrupt;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public long getCreatedate() {
            return createdate;
        }

        public void setCreatedate(long createdate) {
            this.createdate = createdate;
        }

        public String getCreateuserid() {
            return createuserid;
        }

        public void setCreateuserid(String createuserid) {
            this.createuserid = createuserid;
        }

        /**
         * Returns 0 because no field holds a file descriptor, so no special content flags apply.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes all fifteen fields in declaration order and ignores the flags argument; strings
         * go through writeString, which accepts null, while ints and longs are written as they
         * are, so unset numbers travel as 0.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(id);
            parcel.writeString(user_id);
            // null dates are written as -1
            parcel.writeLong(this.time != null ? this.time.getTime() : -1L);
            // Uses the same -1 marker as time; for example a null time with event_date at 1000 ms
            // writes -1 then 1000, and the reader restores null then new Date(1000).
            parcel.writeLong(this.event_date != null ? this.event_date.getTime() : -1L);
            parcel.writeInt(amount);
            parcel.writeInt(anxious_level);
            parcel.writeInt(seep_amount);
            parcel.writeInt(difficulty_level);
            parcel.writeInt(drainage_amount);
            parcel.writeString(interrupt);
            parcel.writeString(note);
            parcel.writeLong(createdate);
            parcel.writeString(createuserid);
            parcel.writeLong(updatedate);
            // Last value written; the Parcel constructor must read exactly this many values in
            // this order, or every later read would pick up the wrong data.
            parcel.writeInt(updateuserid);
        }

        /**
         * Android's factory for rebuilding PeeBean objects from a Parcel; createFromParcel hands
         * off to the protected constructor, and newArray only allocates an array of the requested
         * size filled with null.
         */
        public static final Creator<PeeBean> CREATOR = new Creator<PeeBean>() {
            @Override
            public PeeBean createFromParcel(Parcel in) {
                return new PeeBean(in);
            }

            @Override
            public PeeBean[] newArray(int size) {
                return new PeeBean[size];
            }
        };

        /**
         * Needed because declaring the Parcel constructor removes Java's implicit no-argument one;
         * every field starts at its default, 0 or null.
         */
        public PeeBean() {
        }

        /**
         * Reads the values in exactly the order writeToParcel wrote them; inserting, removing or
         * reordering a field on one side without the other shifts every later read.
         */
        protected PeeBean(Parcel in) {
            this.id = in.readInt();
            this.user_id = in.readString();
            long time_l = in.readLong();
            // -1 is turned back into null, so a Date holding exactly -1 ms when it was written
            // also comes back as null.
            this.time = time_l == -1L ? null : new Date(time_l);
            long date_l = in.readLong();
            this.event_date = date_l == -1L ? null : new Date(date_l);
            this.amount = in.readInt();
            this.anxious_level = in.readInt();
            this.seep_amount = in.readInt();
            this.difficulty_level = in.readInt();
            this.drainage_amount = in.readInt();
            this.interrupt = in.readString();
            this.note = in.readString();
            this.createdate = in.readLong();
            this.createuserid = in.readString();
            this.updatedate = in.readLong();
            this.updateuserid = in.readInt();
        }


    }


    /**
     * Single drinking entry with the same Parcel scheme as PeeBean, using eleven fields and Dates
     * as epoch milliseconds with -1 for null, and a type string in place of the pee-specific
     * measures.
     */
    public static class DrinkingBean implements Parcelable {

        private          int    id;
        private          String user_id;
        private          Date   time;
        private          Date   event_date;
        private          String type;
        private          int    amount;
        private          String note;
        private          long   createdate;
        private          String createuserid;
        private long updatedate;
        private          int    updateuserid;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public Date getTime() {
            return time;
        }

        public void setTime(Date time) {
            this.time = time;
        }

        public Date getEvent_date() {
            return event_date;
        }

        public void setEvent_date(Date event_date) {
            this.event_date = event_date;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public long getCreatedate() {
            return createdate;
        }

        public void setCreatedate(long createdate) {
            this.createdate = createdate;
        }

        public String getCreateuserid() {
            return createuserid;
        }

        public void setCreateuserid(String createuserid) {
            this.createuserid = createuserid;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the eleven fields in declaration order, matching the reads in the Parcel
         * constructor below; the flags argument is unused.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(id);
            parcel.writeString(user_id);
            // null dates are written as -1
            parcel.writeLong(this.time != null ? this.time.getTime() : -1L);
            parcel.writeLong(this.event_date != null ? this.event_date.getTime() : -1L);
            // type sits between the two dates and amount, so the reader must take it from that
            // same position.
            parcel.writeString(type);
            parcel.writeInt(amount);
            parcel.writeString(note);
            parcel.writeLong(createdate);
            parcel.writeString(createuserid);
            parcel.writeLong(updatedate);
            parcel.writeInt(updateuserid);
        }

        /**
         * Factory Android uses to rebuild DrinkingBean instances; it hands off to the protected
         * Parcel constructor.
         */
        public static final Creator<DrinkingBean> CREATOR = new Creator<DrinkingBean>() {
            @Override
            public DrinkingBean createFromParcel(Parcel in) {
                return new DrinkingBean(in);
            }

            @Override
            public DrinkingBean[] newArray(int size) {
                return new DrinkingBean[size];
            }
        };

        /**
         * Keeps a no-argument constructor, which the Parcel constructor would otherwise remove, so
         * callers can build an empty bean and fill it through setters.
         */
        public DrinkingBean() {
        }

        /**
         * Mirrors writeToParcel read for read; a stored -1 is restored as a null Date, and any
         * other value becomes a new Date built from those milliseconds.
         */
        protected DrinkingBean(Parcel in) {
            this.id = in.readInt();
            this.user_id = in.readString();
            long time_l = in.readLong();
            this.time = time_l == -1L ? null : new Date(time_l);
            long date_l = in.readLong();
            this.event_date = date_l == -1L ? null : new Date(date_l);
            this.type = in.readString();
            this.amount = in.readInt();
            this.note = in.readString();
            this.createdate = in.readLong();
            this.createuserid = in.readString();
            this.updatedate = in.readLong();
            this.updateuserid = in.readInt();
        }
    }



}
