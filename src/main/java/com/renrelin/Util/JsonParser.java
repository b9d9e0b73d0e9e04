/*
 * Converts JSON response strings into the app's bean objects. org.json reads the outer envelope
 * and Jackson binds the payload. Most list methods expect an object whose "status" is "1" and
 * whose array sits under "resource" ("result" for the two attendance methods). They turn that
 * array back into text and bind it as a list of one bean type. On status "0" most of them show an
 * error toast, using either the server's "message" or the no_records string. The single-object
 * methods bind the whole string to one bean with no envelope check. Caught failures always end in
 * a null return, and the only shared state is the Context used for toasts and string lookups.
 */
package com.renrelin.Util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.introspect.VisibilityChecker;
import com.renrelin.Bean.AllUser;
import com.renrelin.Bean.AttedanceItem;
import com.renrelin.Bean.AttedanceItemNew;
import com.renrelin.Bean.BedListItem;
import com.renrelin.Bean.BookList;
import com.renrelin.Bean.ClassList;
import com.renrelin.Bean.ClassRoutine;
import com.renrelin.Bean.EditProfile;
import com.renrelin.Bean.Exam;
import com.renrelin.Bean.ExamResorce;
import com.renrelin.Bean.ExamResultItem;
import com.renrelin.Bean.ExamResultPdfTranslate;
import com.renrelin.Bean.FeePaymentListItem;
import com.renrelin.Bean.FeePaymentPdfTranslate;
import com.renrelin.Bean.Holiday;
import com.renrelin.Bean.HomeNavigationMenuResponse;
import com.renrelin.Bean.HomeWorkListItem;
import com.renrelin.Bean.HostelListItem;
import com.renrelin.Bean.MemberInfo;
import com.renrelin.Bean.MessageInbox;
import com.renrelin.Bean.MessageSent;
import com.renrelin.Bean.NavigationMenuItem;
import com.renrelin.Bean.NoticeBoard;
import com.renrelin.Bean.Notificationnewitem;
import com.renrelin.Bean.ParentList;
import com.renrelin.Bean.Payment;
import com.renrelin.Bean.RoomListItem;
import com.renrelin.Bean.Student;
import com.renrelin.Bean.StudentList;
import com.renrelin.Bean.Subject;
import com.renrelin.Bean.SubjectList;
import com.renrelin.Bean.Teacher;
import com.renrelin.Bean.Transport;
import com.renrelin.Bean.UploadHomeWork;
import com.renrelin.Bean.VirtualClassListItem;
import com.renrelin.R;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The instance holds only a Context. Every method builds its own ObjectMapper per call, so no
 * Jackson configuration carries from one call to the next; for example, the settings in getExam
 * affect getExam alone.
 */
public class JsonParser {

    /**
     * Used only by the Log.d calls in getMemberInfo, getStudent, getSubj and getExamItem. The
     * other methods report failures with printStackTrace instead.
     */
    private final String TAG = "JsonParser";
    /**
     * Needed by every Toasty call and by every context.getString(R.string.no_records) lookup. The
     * parser keeps this reference for as long as the parser itself is reachable.
     */
    private Context context;

    public JsonParser(Context myContext) {
        context = myContext;
    }

    /**
     * Sets the envelope pattern that most list methods below repeat. For example,
     * {"status":"1","resource":[{...},{...}]} yields an ArrayList of two Teacher objects.
     * {"status":"0","message":"x"} shows an error toast reading x and returns null. A body with no
     * "status" key throws JSONException, which is caught, and the method returns null. A null
     * return therefore covers status 0, any other status and every parse failure alike.
     */
    public ArrayList<Teacher> getTeacher(String jsonObject) {
        try {
            // trim() strips surrounding whitespace, such as a trailing newline on a response body,
            // before org.json parses. A null argument throws NullPointerException here, and the
            // catch-all handler below turns it into a null return.
            JSONObject parent = new JSONObject(jsonObject.trim());
            ArrayList<Teacher> teachers;
            // getString throws JSONException when the key is absent. Android's org.json coerces
            // non-string values, so a numeric status of 1 also becomes "1" and matches.
            String status = parent.getString("status");
            if (status.equals("1")) {
                teachers = new ArrayList<>();
                ObjectMapper mapper = new ObjectMapper();
                // The JSONArray is written back to text and read again by Jackson. The collection
                // type tells Jackson the element class, and for the abstract List type Jackson
                // builds an ArrayList, which is why the cast holds. If any one element fails to
                // bind, the whole call fails and returns null rather than a partial list. An empty
                // array gives an empty list.
                teachers = (ArrayList<Teacher>) mapper.readValue(
                        parent.getJSONArray("resource").toString(),
                        mapper.getTypeFactory().constructCollectionType(List.class, Teacher.class));
                return teachers;
            } else if (status.equals("0")) {
                String message = parent.getString("message");
                // If a status-0 body has no "message" key, getString throws before the toast. The
                // exception is caught, so the caller gets null and the user sees nothing.
                Toasty.error(context, message, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Runtime exceptions are caught here too, including a failed cast or a null argument,
            // so they never reach the caller.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses the same envelope flow as getTeacher for ParentList elements. The one difference is
     * that status "0" shows the localized no_records string instead of the server's message, so a
     * status-0 body needs no "message" key here.
     */
    public ArrayList<ParentList> getParentList(String jsonObject) {
        try {
            JSONObject parent = new JSONObject(jsonObject.trim());
            ArrayList<ParentList> parentLists;
            String status = parent.getString("status");
            if (status.equals("1")) {
                parentLists = new ArrayList<>();
                ObjectMapper mapper = new ObjectMapper();
                parentLists = (ArrayList<ParentList>) mapper.readValue(
                        parent.getJSONArray("resource").toString(),
                        mapper.getTypeFactory().constructCollectionType(List.class, ParentList.class));
                return parentLists;
            } else if (status.equals("0")) {
                Toasty.error(context, context.getString(R.string.no_records), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Never reads "status" and binds "resource" whatever the status is. A success body with an
     * empty array gives an empty list. An error body with no "resource" key throws JSONException
     * and returns null without any toast.
     */
    public ArrayList<ClassRoutine> getClassRoutine(String jsonObject) {
        try {
            JSONObject parent = new JSONObject(jsonObject.trim());
            ArrayList<ClassRoutine> classRoutines;
            classRoutines = new ArrayList<>();
            ObjectMapper mapper = new ObjectMapper();
            classRoutines = (ArrayList<ClassRoutine>) mapper.readValue(
                    parent.getJSONArray("resource").toString(),
                    mapper.getTypeFactory().constructCollectionType(List.class, ClassRoutine.class));
            return classRoutines;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses the same envelope and toast behaviour as getParentList. The mapper is configured
     * differently so that Exam elements bind more loosely.
     */
    public ArrayList<Exam> getExam(String jsonObject) {
        try {
            JSONObject parent = new JSONObject(jsonObject.trim());
            ArrayList<Exam> exams;
            String status = parent.getString("status");
            if (status.equals("1")) {
                exams = new ArrayList<>();
                ObjectMapper mapper = new ObjectMapper();
                // Keys in a resource element that Exam has no property for are skipped instead of
                // failing the read. An element carrying one extra key still binds here, while the
                // rest of the list is kept.
                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                // Field visibility ANY lets Jackson detect fields of any access level, including
                // private ones, so properties bind without setters. Only the field rule changes;
                // getter and setter detection keep the standard defaults.
                mapper.setVisibilityChecker(VisibilityChecker.Std.defaultInstance().withFieldVisibility(JsonAutoDetect.Visibility.ANY));
                exams = (ArrayList<Exam>) mapper.readValue(
                        parent.getJSONArray("resource").toString(), mapper.getTypeFactory().constructCollectionType(List.class, Exam.class));
                return exams;
            } else if (status.equals("0")) {
                Toasty.error(context, context.getString(R.string.no_records), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Each element is deserialised as a NavigationMenuItem. Only the listed checked exceptions are
     * caught. A null argument throws NullPointerException from new String(...) before the try
     * block and reaches the caller.
     */
    public ArrayList<NavigationMenuItem> getnaviagtion(String jsonObject) {
        // Binds NavigationMenuItem elements through the same status "1" and status "0" flow as
        // getTeacher, with the server's message shown on status "0".
        JSONObject parent;
        ArrayList<NavigationMenuItem> homeNavigations;
        try {
            parent = new JSONObject(jsonObject.trim());
            String status = parent.getString("status");
            if (status.equals("1")) {
                homeNavigations = new ArrayList<>();
                ObjectMapper mapper = new ObjectMapper();
                homeNavigations = (ArrayList<NavigationMenuItem>) mapper.readValue(
                        parent.getJSONArray("resource").toString(),
                        mapper.getTypeFactory().constructCollectionType(List.class, NavigationMenuItem.class));
                return homeNavigations;
            } else if (status.equals("0")) {
                String message = parent.getString("message");
                Toasty.error(context, message, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (JsonParseException e1) {
            e1.printStackTrace();
        } catch (JsonMappingException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return null;
    }

    /**
     * Same flow as getParentList, bound to Payment elements. Status "0" shows the no_records toast
     * and returns null.
     */
    public ArrayList<Payment> getPayment(String jsonObject) {
        try {
            JSONObject parent = new JSONObject(jsonObject.trim());
            ArrayList<Payment> payments;
            String status = parent.getString("status");
            if (status.equals("1")) {
                payments = new ArrayList<>();
                ObjectMapper mapper = new ObjectMapper();
                payments = (ArrayList<Payment>) mapper.readValue(
                        parent.getJSONArray("resource").toString(),
                        mapper.getTypeFactory().constructCollectionType(List.class, Payment.class));
                return payments;
            } else if (status.equals("0")) {
                Toasty.error(context, context.getString(R.string.no_records), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same flow as getParentList, bound to Transport elements. A status-0 body gets the generic
     * no_records toast, not a server message.
     */
    public ArrayList<Transport> getTransport(String jsonObject) {
        try {
            JSONObject parent = new JSONObject(jsonObject.trim());
            ArrayList<Transport> transports;
            String status = parent.getString("status");
            if (status.equals("1")) {
                transports = new ArrayList<>();
                ObjectMapper mapper = new ObjectMapper();
                transports = (ArrayList<Transport>) mapper.readValue(
                        parent.getJSONArray("resource").toString(),
                        mapper.getTypeFactory().constructCollectionType(List.class, Transport.class));
                return transports;
            } else if (status.equals("0")) {
                Toasty.error(context, context.getString(R.string.no_records), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same flow as getParentList, bound to NoticeBoard elements from the "resource" array.
     */
    public ArrayList<NoticeBoard> getNotice(String jsonObject) {
        try {
            JSONObject parent = new JSONObject(jsonObject.trim());
            ArrayList<NoticeBoard> noticeBoards;
            String status = parent.getString("status");
            if (status.equals("1")) {
                noticeBoards = new ArrayList<>();
                ObjectMapper mapper = new ObjectMapper();
                noticeBoards = (ArrayList<NoticeBoard>) mapper.readValue(
                        parent.getJSONArray("resource").toString(),
                        mapper.getTypeFactory().constructCollectionType(List.class, NoticeBoard.class));
                return noticeBoards;
            } else if (status.equals("0")) {
                Toasty.error(context, context.getString(R.string.no_records), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Binds the whole string to one MemberInfo with no envelope or status check. An error body is
     * read like any other object, so whether it gives a MemberInfo or an exception depends on how
     * MemberInfo maps its keys.
     */
    public MemberInfo getMemberInfo(String jsonObject) {
        try {
            ObjectMapper mapper = new ObjectMapper();
            MemberInfo memberInfo = new MemberInfo();
            memberInfo = mapper.readValue(jsonObject, MemberInfo.class);

            return memberInfo;
        } catch (Exception e) {
            // Logs the exception text at debug level under TAG, with no stack trace, and returns
            // null.
            Log.d(TAG, "Error" + e.toString());
            return null;
        }
    }

    /**
     * Same flow as getParentList, bound to Holiday elements.
     */
    public ArrayList<Holiday> getHoliday(String jsonObject) {
        try {
            JSONObject parent = new JSONObject(jsonObject.trim());
            ArrayList<Holiday> holidays;
            String status = parent.getString("status");
            if (status.equals("1")) {
                holidays = new ArrayList<>();
                ObjectMapper mapper = new ObjectMapper();
                holidays = (ArrayList<Holiday>) mapper.readValue(
                        parent.getJSONArray("resource").toString(),
                        mapper.getTypeFactory().constructCollectionType(List.class, Holiday.class));
                return holidays;
            } else if (status.equals("0")) {
                Toasty.error(context, context.getString(R.string.no_records), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same flow as getParentList, bound to BookList elements from the "resource" array.
     */
    public ArrayList<BookList> getBook(String jsonObject) {
        try {
            JSONObject parent = new JSONObject(jsonObject.trim());
            ArrayList<BookList> books;
            String status = parent.getString("status");
            if (status.equals("1")) {
                books = new ArrayList<>();
                ObjectMapper mapper = new ObjectMapper();
                books = (ArrayList<BookList>) mapper.readValue(
                        parent.getJSONArray("resource").toString(),
                        mapper.getTypeFactory().constructCollectionType(List.class, BookList.class));

                return books;
            } else if (status.equals("0")) {
                Toasty.error(context, context.getString(R.string.no_records), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns a list of SubjectList elements through the envelope flow. Compare getSubj below,
     * which binds the whole string to one Subject with no envelope.
     */
    public ArrayList<SubjectList> getSubject(String jsonObject) {
        try {
            JSONObject parent = new JSONObject(jsonObject.trim());
            ArrayList<SubjectList> subjects;
            String status = parent.getString("status");
            if (status.equals("1")) {
                subjects = new ArrayList<>();
                ObjectMapper mapper = new ObjectMapper();
                subjects = (ArrayList<SubjectList>) mapper.readValue(
                        parent.getJSONArray("resource").toString(),
                        mapper.getTypeFactory().constructCollectionType(List.class, SubjectList.class));
                return subjects;
            } else if (status.equals("0")) {
                Toasty.error(context, context.getString(R.string.no_records), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Binds the whole string straight to EditProfile with no status check. Any failure prints a
     * stack trace rather than logging under TAG, and the method returns null.
     */
    public EditProfile getEditprofile(String jsonObject) {
        try {
            ObjectMapper mapper = new ObjectMapper();
            EditProfile editProfiles = new EditProfile();
            editProfiles = mapper.readValue(jsonObject, EditProfile.class);
            return editProfiles;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Binds the whole response to a single FeePaymentPdfTranslate. No envelope is read, so the
     * JSON's top-level keys must match that bean directly.
     */
    public FeePaymentPdfTranslate getfeePaymentPdfTranslate(String jsonObject) {
        try {
            ObjectMapper mapper = new ObjectMapper();
            FeePaymentPdfTranslate item = new FeePaymentPdfTranslate();
            item = mapper.readValue(jsonObject, FeePaymentPdfTranslate.class);
            return item;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Binds the whole response to a single ExamResultPdfTranslate in the same direct way as
     * getfeePaymentPdfTranslate, returning null on any exception.
     */
    public ExamResultPdfTranslate getResultPdfTranslate(String jsonObject) {
        try {
            ObjectMapper mapper = new ObjectMapper();
            ExamResultPdfTranslate item = new ExamResultPdfTranslate();
            item = mapper.readValue(jsonObject, ExamResultPdfTranslate.class);
            return item;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same flow as getParentList, bound to ClassList elements.
     */
    public ArrayList<ClassList> getClassList(String jsonObject) {
        try {
            JSONObject parent = new JSONObject(jsonObject.trim());
            ArrayList<ClassList> classLists;
            String status = parent.getString("status");
            if (status.equals("1")) {
                classLists = new ArrayList<>();
                ObjectMapper mapper = new ObjectMapper();
                classLists = (ArrayList<ClassList>) mapper.readValue(
                        parent.getJSONArray("resource").toString(),
                        mapper.getTypeFactory().constructCollectionType(List.class, ClassList.class));
                return classLists;
            } else if (status.equals("0")) {
                Toasty.error(context, context.getString(R.string.no_records), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same flow as getParentList, bound to FeePaymentListItem elements. Status "0" shows the
     * no_records toast.
     */
    public ArrayList<FeePaymentListItem> getFeepayment(String jsonObject) {
        try {
            JSONObject parent = new JSONObject(jsonObject.trim());
            ArrayList<FeePaymentListItem> feepayments;
            String status = parent.getString("status");
            if (status.equals("1")) {
                feepayments = new ArrayList<>();
                ObjectMapper mapper = new ObjectMapper();
                feepayments = (ArrayList<FeePaymentListItem>) mapper.readValue(
                        parent.getJSONArray("resource").toString(),
                        mapper.getTypeFactory().constructCollectionType(List.class, FeePaymentListItem.class));
                return feepayments;
            } else if (status.equals("0")) {
                Toasty.error(context, context.getString(R.string.no_records), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the envelope's student array as StudentList elements. Compare getStudent, which
     * binds one Student from the whole string.
     */
    public ArrayList<StudentList> getStudentList(String jsonObject) {
        try {
            JSONObject parent = new JSONObject(jsonObject.trim());
            ArrayList<StudentList> students;
            String status = parent.getString("status");
            if (status.equals("1")) {
                students = new ArrayList<>();
                ObjectMapper mapper = new ObjectMapper();
                students = (ArrayList<StudentList>) mapper.readValue(
                        parent.getJSONArray("resource").toString(),
                        mapper.getTypeFactory().constructCollectionType(List.class, StudentList.class));
                return students;
            } else if (status.equals("0")) {
                Toasty.error(context, context.getString(R.string.no_records), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Binds the whole string to one Student with no envelope check. Failures are logged under TAG
     * and return null.
     */
    public Student getStudent(String jsonObject) {
        try {
            ObjectMapper mapper = new ObjectMapper();
            Student students = new Student();
            students = mapper.readValue(jsonObject, Student.class);
            return students;
        } catch (Exception e) {
            Log.d(TAG, "Error" + e.toString());
            return null;
        }
    }

    /**
     * Same flow as getParentList for MessageInbox elements. It declares the list before parsing,
     * but the order of steps is otherwise identical.
     */
    public ArrayList<MessageInbox> getMessageInbox(String jsonObject) {
        try {
            ArrayList<MessageInbox> messageInbox;
            JSONObject parent = new JSONObject(jsonObject.trim());
            String status = parent.getString("status");
            if (status.equals("1")) {
                messageInbox = new ArrayList<>();
                ObjectMapper mapper = new ObjectMapper();
                messageInbox = (ArrayList<MessageInbox>) mapper.readValue(
                        parent.getJSONArray("resource").toString(),
                        mapper.getTypeFactory().constructCollectionType(List.class, MessageInbox.class));
                return messageInbox;
            } else if (status.equals("0")) {
                Toasty.error(context, context.getString(R.string.no_records), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Binds MessageSent elements. Unlike getMessageInbox, status "0" toasts the server's
     * "message", so a status-0 body without that key ends in a caught JSONException and no toast.
     */
    public ArrayList<MessageSent> getMessageSent(String jsonObject) {
        try {
            ArrayList<MessageSent> messageSent;
            JSONObject parent = new JSONObject(jsonObject.trim());
            String status = parent.getString("status");
            if (status.equals("1")) {
                messageSent = new ArrayList<>();
                ObjectMapper mapper = new ObjectMapper();
                messageSent = (ArrayList<MessageSent>) mapper.readValue(
                        parent.getJSONArray("resource").toString(),
                        mapper.getTypeFactory().constructCollectionType(List.class, MessageSent.class));
                return messageSent;
            } else if (status.equals("0")) {
                String message = parent.getString("message");
                Toasty.error(context, message, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Binds the whole string to one Subject with no envelope, logging any failure under TAG and
     * returning null.
     */
    public Subject getSubj(String jsonObject) {
        try {
            ObjectMapper mapper = new ObjectMapper();
            Subject subjects = new Subject();
            subjects = mapper.readValue(jsonObject, Subject.class);
            return subjects;
        } catch (Exception e) {
            Log.d(TAG, "Error" + e.toString());
            return null;
        }
    }

    /**
     * Reads the array from "result" rather than "resource". A body that carries its list under
     * "resource" therefore fails with JSONException and returns null.
     */
    public ArrayList<AttedanceItemNew> getAttendancenew(String jsonObject) {
        try {
            ArrayList<AttedanceItemNew> attendances;
            JSONObject parent = new JSONObject(jsonObject.trim());
            String status = parent.getString("status");
            if (status.equals("1")) {
                attendances = new ArrayList<>();
                ObjectMapper mapper = new ObjectMapper();
                attendances = (ArrayList<AttedanceItemNew>) mapper.readValue(
                        parent.getJSONArray("result").toString(),
                        mapper.getTypeFactory().constructCollectionType(List.class, AttedanceItemNew.class));
                return attendances;
            } else if (status.equals("0")) {
                // The message value is read and discarded, and no toast is shown. Its only effect
                // is a JSONException when the key is absent, which is caught, so status "0"
                // returns null either way.
                parent.getString("message");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same as getAttendancenew but binds AttedanceItem elements. It also reads "result", and
     * status "0" stays silent.
     */
    public ArrayList<AttedanceItem> getAttendance(String jsonObject) {
        try {
            ArrayList<AttedanceItem> attendances;
            JSONObject parent = new JSONObject(jsonObject.trim());
            String status = parent.getString("status");
            if (status.equals("1")) {
                attendances = new ArrayList<>();
                ObjectMapper mapper = new ObjectMapper();
                attendances = (ArrayList<AttedanceItem>) mapper.readValue(
                        parent.getJSONArray("result").toString(),
                        mapper.getTypeFactory().constructCollectionType(List.class, AttedanceItem.class));
                return attendances;
            } else if (status.equals("0")) {
                // As in getAttendancenew, the message is only looked up; the caller gets null with
                // no user-facing feedback.
                parent.getString("message");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same flow as getParentList, bound to ExamResultItem elements from "resource".
     */
    public ArrayList<ExamResultItem> getExamresult(String jsonObject) {
        try {
            ArrayList<ExamResultItem> examResultItems;
            JSONObject parent = new JSONObject(jsonObject.trim());
            String status = parent.getString("status");
            if (status.equals("1")) {
                examResultItems = new ArrayList<>();
                ObjectMapper mapper = new ObjectMapper();
                examResultItems = (ArrayList<ExamResultItem>) mapper.readValue(
                        parent.getJSONArray("resource").toString(),
                        mapper.getTypeFactory().constructCollectionType(List.class, ExamResultItem.class));
                return examResultItems;
            } else if (status.equals("0")) {
                Toasty.error(context, context.getString(R.string.no_records), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same flow as getParentList, bound to HomeWorkListItem elements.
     */
    public ArrayList<HomeWorkListItem> getHomeWorkresult(String jsonObject) {
        try {
            ArrayList<HomeWorkListItem> homeWorkListItems;
            JSONObject parent = new JSONObject(jsonObject.trim());
            String status = parent.getString("status");
            if (status.equals("1")) {
                homeWorkListItems = new ArrayList<>();
                ObjectMapper mapper = new ObjectMapper();
                homeWorkListItems = (ArrayList<HomeWorkListItem>) mapper.readValue(
                        parent.getJSONArray("resource").toString(),
                        mapper.getTypeFactory().constructCollectionType(List.class, HomeWorkListItem.class));
                return homeWorkListItems;
            } else if (status.equals("0")) {
                Toasty.error(context, context.getString(R.string.no_records), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Binds HostelListItem elements from "resource". Status "0" shows no toast, because the
     * message lookup below is its only action.
     */
    public ArrayList<HostelListItem> getHostelList(String jsonObject) {
        try {
            ArrayList<HostelListItem> hostelListItems;
            JSONObject parent = new JSONObject(jsonObject.trim());
            String status = parent.getString("status");
            if (status.equals("1")) {
                hostelListItems = new ArrayList<>();
                ObjectMapper mapper = new ObjectMapper();
                hostelListItems = (ArrayList<HostelListItem>) mapper.readValue(
                        parent.getJSONArray("resource").toString(),
                        mapper.getTypeFactory().constructCollectionType(List.class, HostelListItem.class));
                return hostelListItems;
            } else if (status.equals("0")) {
                parent.getString("message");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Handles only status "1". Status "0", any other status and every caught exception all return
     * null silently with no toast.
     */
    public ArrayList<Notificationnewitem> getNotificationList(String jsonObject) {
        try {
            ArrayList<Notificationnewitem> notificationnewitem;
            JSONObject parent = new JSONObject(jsonObject.trim());
            String status = parent.getString("status");
            if (status.equals("1")) {
                notificationnewitem = new ArrayList<>();
                ObjectMapper mapper = new ObjectMapper();
                notificationnewitem = (ArrayList<Notificationnewitem>) mapper.readValue(
                        parent.getJSONArray("resource").toString(),
                        mapper.getTypeFactory().constructCollectionType(List.class, Notificationnewitem.class));
                return notificationnewitem;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only parses a response: the "resource" array becomes UploadHomeWork elements, and status "0"
     * toasts the server's "message". No upload happens in this method.
     */
    public ArrayList<UploadHomeWork> uploadHomeWorks(String jsonObject) {
        try {
            ArrayList<UploadHomeWork> uploadHomeWorks;
            JSONObject parent = new JSONObject(jsonObject.trim());
            String status = parent.getString("status");
            if (status.equals("1")) {
                uploadHomeWorks = new ArrayList<>();
                ObjectMapper mapper = new ObjectMapper();
                uploadHomeWorks = (ArrayList<UploadHomeWork>) mapper.readValue(
                        parent.getJSONArray("resource").toString(),
                        mapper.getTypeFactory().constructCollectionType(List.class, UploadHomeWork.class));
                return uploadHomeWorks;
            } else if (status.equals("0")) {
                String message = parent.getString("message");
                Toasty.error(context, message, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same flow as getParentList, bound to BedListItem elements.
     */
    public ArrayList<BedListItem> getBedList(String jsonObject) {
        try {
            JSONObject parent = new JSONObject(jsonObject.trim());
            ArrayList<BedListItem> bedListItems;
            String status = parent.getString("status");
            if (status.equals("1")) {
                bedListItems = new ArrayList<>();
                ObjectMapper mapper = new ObjectMapper();
                bedListItems = (ArrayList<BedListItem>) mapper.readValue(
                        parent.getJSONArray("resource").toString(),
                        mapper.getTypeFactory().constructCollectionType(List.class, BedListItem.class));
                return bedListItems;
            } else if (status.equals("0")) {
                Toasty.error(context, context.getString(R.string.no_records), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Binds VirtualClassListItem elements from "resource" with the usual status handling.
     */
    public ArrayList<VirtualClassListItem> getVirtualClassList(String jsonObject) {
        try {
            JSONObject parent = new JSONObject(jsonObject.trim());
            ArrayList<VirtualClassListItem> virtualClassList;
            String status = parent.getString("status");
            if (status.equals("1")) {
                virtualClassList = new ArrayList<>();
                ObjectMapper mapper = new ObjectMapper();
                virtualClassList = (ArrayList<VirtualClassListItem>) mapper.readValue(
                        parent.getJSONArray("resource").toString(),
                        mapper.getTypeFactory().constructCollectionType(List.class, VirtualClassListItem.class));
                return virtualClassList;
            } else if (status.equals("0")) {
                // Passes the string resource id straight to Toasty's overload that takes a
                // resource id, instead of resolving it with context.getString first as the other
                // methods do.
                Toasty.error(context, R.string.no_records, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same flow as getParentList, bound to RoomListItem elements.
     */
    public ArrayList<RoomListItem> getRoomList(String jsonObject) {
        try {
            JSONObject parent = new JSONObject(jsonObject.trim());
            ArrayList<RoomListItem> roomListItems;
            String status = parent.getString("status");
            if (status.equals("1")) {
                roomListItems = new ArrayList<>();
                ObjectMapper mapper = new ObjectMapper();
                roomListItems = (ArrayList<RoomListItem>) mapper.readValue(
                        parent.getJSONArray("resource").toString(),
                        mapper.getTypeFactory().constructCollectionType(List.class, RoomListItem.class));
                return roomListItems;
            } else if (status.equals("0")) {
                Toasty.error(context, context.getString(R.string.no_records), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Binds AllUser elements. Status "0" toasts the server's "message", which must be present or
     * the toast is skipped by a caught JSONException.
     */
    public ArrayList<AllUser> getAllUser(String jsonObject) {
        try {
            JSONObject parent = new JSONObject(jsonObject.trim());
            ArrayList<AllUser> allUser;
            String status = parent.getString("status");
            if (status.equals("1")) {
                allUser = new ArrayList<>();
                ObjectMapper mapper = new ObjectMapper();
                allUser = (ArrayList<AllUser>) mapper.readValue(
                        parent.getJSONArray("resource").toString(),
                        mapper.getTypeFactory().constructCollectionType(List.class, AllUser.class));
                return allUser;
            } else if (status.equals("0")) {
                String message = parent.getString("message");
                Toasty.error(context, message, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Binds the whole string to one HomeNavigationMenuResponse with no status check. Only
     * IOException is caught, which covers Jackson's parse and mapping errors. Any runtime
     * exception thrown by readValue reaches the caller instead of becoming null.
     */
    public HomeNavigationMenuResponse getNavigationdata(String jsonObject) {
        try {
            ObjectMapper mapper = new ObjectMapper();
            HomeNavigationMenuResponse homeNavigation = new HomeNavigationMenuResponse();
            homeNavigation = mapper.readValue(jsonObject, HomeNavigationMenuResponse.class);
            return homeNavigation;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Binds the whole string to one ExamResorce with no envelope check. Any exception is logged
     * under TAG and the method returns null.
     */
    public ExamResorce getExamItem(String jsonObject) {
        try {
            ObjectMapper mapper = new ObjectMapper();
            ExamResorce examResorce = new ExamResorce();
            examResorce = mapper.readValue(jsonObject, ExamResorce.class);
            return examResorce;
        } catch (Exception e) {
            Log.d(TAG, "Error" + e.toString());
            return null;
        }
    }
}
