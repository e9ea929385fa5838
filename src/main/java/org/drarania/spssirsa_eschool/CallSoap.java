/*
 * Wraps a fixed set of SOAP 1.1 operations of a school web service in blocking methods that each
 * return the reply as a string. Every method follows the same path: build a SoapObject named after
 * the operation, add its string or integer parameters under the exact names the service expects,
 * wrap it in a .NET-style envelope, post it with HttpTransportSE using the namespace plus
 * operation name as the SOAP action, and return the reply's text. The three client lookups go to
 * the fixed main address, Call_HomeWork and Call_userSectionRecords use an address passed in by
 * the caller, and every other method builds a per-client address from the cid. Exceptions raised
 * by the call or by reading the reply are caught and their toString text is returned in place of a
 * result, so callers tell failures from data by the content of the string. The only state shared
 * between calls is SOAP_ADDRESS, which each non-main method overwrites before it uses it.
 */
package org.drarania.spssirsa_eschool;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * <h1><u>CallSoap</u></h1>
 * This Class is used to directly call the eSchool SOAP web services for
 * android application.
 */
public class CallSoap {

    /**
     * Namespace of every request element; each method's SOAP action is this value with the
     * operation name appended, so the trailing slash is what separates the two in the action
     * string.
     */
    public final String WSDL_TARGET_NAMESPACE = "http://tempuri.org/";
    /**
     * Fixed service address used only by Call_getClientStatus, Call_getWebServicePath and
     * Call_getClientDetails; none of them touch SOAP_ADDRESS.
     */
    public final String SOAP_ADDRESS_MAIN = "http://main.schoolerp.example/webservices/schoolerp.asmx";
    /**
     * Holds the address of the most recent per-client or caller-supplied call. Every method that
     * reads it assigns it first, so the starting value here is never what gets sent, and after a
     * call it only tells which host that call used.
     */
    public String SOAP_ADDRESS = "http://main.schoolerp.example/webservices/schoolerp.asmx";
    /**
     * Prefix and suffix are joined around the client id to form the per-client address: a cid of
     * school1 yields the prefix, then school1, then the suffix, so the id becomes the leftmost
     * host label in front of the shared domain and path.
     */
    public final String SOAP_ADDRESS_PREFIX = "http://";
    public final String SOAP_ADDRESS_SUFFIX = ".schoolerp.example/webservices/schoolerp.asmx";


    /**
     * Asks the main service for the status of client cid through get_clientStatus and returns the
     * reply text, or the text of the exception if the call or the reply read fails.
     */
    public String Call_getClientStatus(String cid) {
        // The operation name given here becomes the body element and must match the name appended
        // to the SOAP action below; each method repeats it as two separate literals, so a rename
        // has to change both.
        final SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "get_clientStatus");

        // The service matches parameters by name, so str_cid has to be spelled exactly as the
        // operation declares it; setType(String.class) makes ksoap2 serialize the value as a
        // string.
        PropertyInfo prop = new PropertyInfo();
        prop.setName("str_cid");
        prop.setValue(cid);
        prop.setType(String.class);
        request.addProperty(prop);

        // SOAP 1.1 envelope; with dotNet set, ksoap2 writes the body in the form ASP.NET ASMX
        // services read, and without it such a service can see its parameters as empty.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        // A new transport is built for each call, so no connection state carries over between
        // methods; this lookup always targets SOAP_ADDRESS_MAIN.
        HttpTransportSE transport = new HttpTransportSE(SOAP_ADDRESS_MAIN);
        Object response;
        try {
            // call blocks until the reply has been parsed into the envelope or an exception is
            // thrown, so these methods have to run off the UI thread; on Android's main thread the
            // platform's network exception would come back as the result text.
            transport.call(WSDL_TARGET_NAMESPACE + "get_clientStatus", envelope);
            // getResponse returns the first value in the reply body; for a plain string result its
            // toString is that text.
            response = envelope.getResponse();
        } catch (Exception exception) {
            // I/O, XML parse and SOAP fault errors all end here; Throwable.toString puts the
            // exception class name first, which is how a caller can recognise that the call
            // failed.
            response = exception.toString();
        }

        return response.toString();
    }

    /**
     * Same request shape and main address as Call_getClientStatus, only the operation
     * get_webServicePath differs; the reply text is returned and nothing in this class keeps it.
     */
    public String Call_getWebServicePath(String cid) {
        final SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "get_webServicePath");

        PropertyInfo prop = new PropertyInfo();
        prop.setName("str_cid");
        prop.setValue(cid);
        prop.setType(String.class);
        request.addProperty(prop);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        // Main address again; the per-client methods never read SOAP_ADDRESS_MAIN, and this method
        // never writes SOAP_ADDRESS.
        HttpTransportSE transport = new HttpTransportSE(SOAP_ADDRESS_MAIN);
        Object response;
        try {
            transport.call(WSDL_TARGET_NAMESPACE + "get_webServicePath", envelope);
            response = envelope.getResponse();
        } catch (Exception exception) {
            response = exception.toString();
        }

        return response.toString();
    }

    /**
     * Fetches the details of client cid from get_clientDetails on the main address, with the same
     * single str_cid parameter and the same error-to-text handling as the other two lookups.
     */
    public String Call_getClientDetails(String cid) {
        final SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "get_clientDetails");

        PropertyInfo prop = new PropertyInfo();
        prop.setName("str_cid");
        prop.setValue(cid);
        prop.setType(String.class);
        request.addProperty(prop);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE transport = new HttpTransportSE(SOAP_ADDRESS_MAIN);
        Object response;
        try {
            transport.call(WSDL_TARGET_NAMESPACE + "get_clientDetails", envelope);
            response = envelope.getResponse();
        } catch (Exception exception) {
            response = exception.toString();
        }

        return response.toString();
    }

    /**
     * Sends cid, uid, pas and strinstall to get_stuProfile on the client's own host and returns
     * the reply text; all four are sent as strings exactly as given, with no checks for null or
     * empty values here.
     */
    public String Call(String cid, String uid, String pas, String strinstall) {
        final SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "get_stuProfile");

        PropertyInfo prop1 = new PropertyInfo();
        prop1.setName("str_cid");
        prop1.setValue(cid);
        prop1.setType(String.class);
        request.addProperty(prop1);

        PropertyInfo prop2 = new PropertyInfo();
        prop2.setName("str_uid");
        prop2.setValue(uid);
        prop2.setType(String.class);
        request.addProperty(prop2);

        PropertyInfo prop3 = new PropertyInfo();
        // This parameter goes on the wire as pas, without the str_ prefix of the others; the
        // service matches on that exact name.
        prop3.setName("pas");
        prop3.setValue(pas);
        prop3.setType(String.class);
        request.addProperty(prop3);

        PropertyInfo prop4 = new PropertyInfo();
        // strinstall is passed through unchanged; this class attaches no meaning to its value.
        prop4.setName("strinstall");
        prop4.setValue(strinstall);
        prop4.setType(String.class);
        request.addProperty(prop4);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        // The host is derived from cid at this point, so a cid that does not form a reachable host
        // makes the call fail and its exception text is returned as the result.
        SOAP_ADDRESS = SOAP_ADDRESS_PREFIX+cid+SOAP_ADDRESS_SUFFIX;

        // The transport keeps the address string it is given, so a later assignment to
        // SOAP_ADDRESS cannot redirect a call already set up.
        HttpTransportSE transport = new HttpTransportSE(SOAP_ADDRESS);
        Object response;
        try {
            transport.call(WSDL_TARGET_NAMESPACE + "get_stuProfile", envelope);
            response = envelope.getResponse();
        } catch (Exception exception) {
            response = exception.toString();
        }

        return response.toString();
    }

    /**
     * Requests attendance for uid from get_stuAttendance on the host built from cid; the cid
     * serves both as the str_cid parameter and as the host label.
     */
    public String Call_Attendance(String cid, String uid) {
        final SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "get_stuAttendance");

        PropertyInfo prop1 = new PropertyInfo();
        prop1.setName("str_cid");
        prop1.setValue(cid);
        prop1.setType(String.class);
        request.addProperty(prop1);

        PropertyInfo prop2 = new PropertyInfo();
        prop2.setName("str_uid");
        prop2.setValue(uid);
        prop2.setType(String.class);
        request.addProperty(prop2);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        SOAP_ADDRESS = SOAP_ADDRESS_PREFIX+cid+SOAP_ADDRESS_SUFFIX;

        HttpTransportSE transport = new HttpTransportSE(SOAP_ADDRESS);
        Object response;
        try {
            transport.call(WSDL_TARGET_NAMESPACE + "get_stuAttendance", envelope);
            response = envelope.getResponse();
        } catch (Exception exception) {
            response = exception.toString();
        }

        return response.toString();
    }

    /**
     * Same two parameters and per-client host as Call_Attendance, but calls
     * get_stuAttendanceRegister; the reply text is returned unparsed.
     */
    public String Call_AttendanceRegister(String cid, String uid) {
        final SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "get_stuAttendanceRegister");

        PropertyInfo prop1 = new PropertyInfo();
        prop1.setName("str_cid");
        prop1.setValue(cid);
        prop1.setType(String.class);
        request.addProperty(prop1);

        PropertyInfo prop2 = new PropertyInfo();
        prop2.setName("str_uid");
        prop2.setValue(uid);
        prop2.setType(String.class);
        request.addProperty(prop2);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        SOAP_ADDRESS = SOAP_ADDRESS_PREFIX+cid+SOAP_ADDRESS_SUFFIX;

        HttpTransportSE transport = new HttpTransportSE(SOAP_ADDRESS);
        Object response;
        try {
            transport.call(WSDL_TARGET_NAMESPACE + "get_stuAttendanceRegister", envelope);
            response = envelope.getResponse();
        } catch (Exception exception) {
            response = exception.toString();
        }

        return response.toString();
    }

    /**
     * Calls get_stuTransportDetails on the client's host with str_cid and str_uid and returns the
     * reply text or the exception text.
     */
    public String Call_Transport(String cid, String uid) {
        final SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "get_stuTransportDetails");

        PropertyInfo prop1 = new PropertyInfo();
        prop1.setName("str_cid");
        prop1.setValue(cid);
        prop1.setType(String.class);
        request.addProperty(prop1);

        PropertyInfo prop2 = new PropertyInfo();
        prop2.setName("str_uid");
        prop2.setValue(uid);
        prop2.setType(String.class);
        request.addProperty(prop2);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        SOAP_ADDRESS = SOAP_ADDRESS_PREFIX+cid+SOAP_ADDRESS_SUFFIX;

        HttpTransportSE transport = new HttpTransportSE(SOAP_ADDRESS);
        Object response;
        try {
            transport.call(WSDL_TARGET_NAMESPACE + "get_stuTransportDetails", envelope);
            response = envelope.getResponse();
        } catch (Exception exception) {
            response = exception.toString();
        }

        return response.toString();
    }

    /**
     * Calls get_stuTransportRoute with the same cid and uid pair; only the operation name differs
     * from Call_Transport.
     */
    public String Call_TransportPath(String cid, String uid) {
        final SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "get_stuTransportRoute");

        PropertyInfo prop1 = new PropertyInfo();
        prop1.setName("str_cid");
        prop1.setValue(cid);
        prop1.setType(String.class);
        request.addProperty(prop1);

        PropertyInfo prop2 = new PropertyInfo();
        prop2.setName("str_uid");
        prop2.setValue(uid);
        prop2.setType(String.class);
        request.addProperty(prop2);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        SOAP_ADDRESS = SOAP_ADDRESS_PREFIX+cid+SOAP_ADDRESS_SUFFIX;

        HttpTransportSE transport = new HttpTransportSE(SOAP_ADDRESS);
        Object response;
        try {
            transport.call(WSDL_TARGET_NAMESPACE + "get_stuTransportRoute", envelope);
            response = envelope.getResponse();
        } catch (Exception exception) {
            response = exception.toString();
        }

        return response.toString();
    }

    /**
     * The argument order is busNo then cid, the reverse of most methods here; the bus number is
     * sent as busno, and the host is still built from cid.
     */
    public String Call_BusRoute(String busNo, String cid) {
        final SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "get_stuBusRoute");

        PropertyInfo prop1 = new PropertyInfo();
        prop1.setName("busno");
        prop1.setValue(busNo);
        prop1.setType(String.class);
        request.addProperty(prop1);

        PropertyInfo prop2 = new PropertyInfo();
        prop2.setName("str_cid");
        prop2.setValue(cid);
        prop2.setType(String.class);
        request.addProperty(prop2);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        // The host comes from cid, the second argument; passing the two arguments swapped would
        // send the bus number to a host named after it.
        SOAP_ADDRESS = SOAP_ADDRESS_PREFIX+cid+SOAP_ADDRESS_SUFFIX;

        HttpTransportSE transport = new HttpTransportSE(SOAP_ADDRESS);
        Object response;
        try {
            transport.call(WSDL_TARGET_NAMESPACE + "get_stuBusRoute", envelope);
            response = envelope.getResponse();
        } catch (Exception exception) {
            response = exception.toString();
        }

        return response.toString();
    }

    /**
     * Calls get_stuExamResults on the client's host with str_cid and str_uid; the reply text is
     * returned as is for the caller to parse.
     */
    public String Call_ExamResults(String cid, String uid) {
        final SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "get_stuExamResults");

        PropertyInfo prop1 = new PropertyInfo();
        prop1.setName("str_cid");
        prop1.setValue(cid);
        prop1.setType(String.class);
        request.addProperty(prop1);

        PropertyInfo prop2 = new PropertyInfo();
        prop2.setName("str_uid");
        prop2.setValue(uid);
        prop2.setType(String.class);
        request.addProperty(prop2);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        SOAP_ADDRESS = SOAP_ADDRESS_PREFIX+cid+SOAP_ADDRESS_SUFFIX;

        HttpTransportSE transport = new HttpTransportSE(SOAP_ADDRESS);
        Object response;
        try {
            transport.call(WSDL_TARGET_NAMESPACE + "get_stuExamResults", envelope);
            response = envelope.getResponse();
        } catch (Exception exception) {
            response = exception.toString();
        }

        return response.toString();
    }

    /**
     * Unlike most methods here, the target is the address argument exactly as given, and cid
     * travels only as a parameter. days is sent as an integer named days, and get_stuHomeWork_days
     * receives whatever value is passed, with no range check.
     */
    public String Call_HomeWork(String address, String cid, String uid, int days) {
        final SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "get_stuHomeWork_days");

        PropertyInfo prop1 = new PropertyInfo();
        prop1.setName("str_cid");
        prop1.setValue(cid);
        prop1.setType(String.class);
        request.addProperty(prop1);

        PropertyInfo prop2 = new PropertyInfo();
        prop2.setName("str_uid");
        prop2.setValue(uid);
        prop2.setType(String.class);
        request.addProperty(prop2);

        PropertyInfo prop3 = new PropertyInfo();
        prop3.setName("days");
        // The int is boxed to Integer for setValue, and setType(Integer.class) makes ksoap2
        // serialize it as an integer rather than a string.
        prop3.setValue(days);
        prop3.setType(Integer.class);
        request.addProperty(prop3);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        // The caller supplies the full service address here
        SOAP_ADDRESS = address;

        // A malformed address makes the call fail, and that failure text comes back as the result
        // like any other error.
        HttpTransportSE transport = new HttpTransportSE(SOAP_ADDRESS);
        Object response;
        try {
            transport.call(WSDL_TARGET_NAMESPACE + "get_stuHomeWork_days", envelope);
            response = envelope.getResponse();
        } catch (Exception exception) {
            response = exception.toString();
        }

        return response.toString();
    }

    /**
     * Same address rule as Call_HomeWork: the caller's address is used as given. A fourth
     * parameter, recType, is sent as a string after days to get_userSectionRecords_days.
     */
    public String Call_userSectionRecords(String address, String cid, String uid, int days, String recType) {
        final SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "get_userSectionRecords_days");

        PropertyInfo prop1 = new PropertyInfo();
        prop1.setName("str_cid");
        prop1.setValue(cid);
        prop1.setType(String.class);
        request.addProperty(prop1);

        PropertyInfo prop2 = new PropertyInfo();
        prop2.setName("str_uid");
        prop2.setValue(uid);
        prop2.setType(String.class);
        request.addProperty(prop2);

        PropertyInfo prop3 = new PropertyInfo();
        prop3.setName("days");
        prop3.setValue(days);
        // Boxed and typed as Integer, as in Call_HomeWork, so days goes out as a number.
        prop3.setType(Integer.class);
        request.addProperty(prop3);

        PropertyInfo prop4 = new PropertyInfo();
        prop4.setName("recType");
        prop4.setValue(recType);
        prop4.setType(String.class);
        request.addProperty(prop4);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        // The caller supplies the full service address here
        SOAP_ADDRESS = address;

        HttpTransportSE transport = new HttpTransportSE(SOAP_ADDRESS);
        Object response;
        try {
            transport.call(WSDL_TARGET_NAMESPACE + "get_userSectionRecords_days", envelope);
            response = envelope.getResponse();
        } catch (Exception exception) {
            response = exception.toString();
        }

        return response.toString();
    }

    /**
     * Calls get_stuCompetitions on the client's host with str_cid and str_uid and returns the
     * reply text or the exception text.
     */
    public String Call_Competitions(String cid, String uid) {
        final SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "get_stuCompetitions");

        PropertyInfo prop1 = new PropertyInfo();
        prop1.setName("str_cid");
        prop1.setValue(cid);
        prop1.setType(String.class);
        request.addProperty(prop1);

        PropertyInfo prop2 = new PropertyInfo();
        prop2.setName("str_uid");
        prop2.setValue(uid);
        prop2.setType(String.class);
        request.addProperty(prop2);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        SOAP_ADDRESS = SOAP_ADDRESS_PREFIX+cid+SOAP_ADDRESS_SUFFIX;

        HttpTransportSE transport = new HttpTransportSE(SOAP_ADDRESS);
        Object response;
        try {
            transport.call(WSDL_TARGET_NAMESPACE + "get_stuCompetitions", envelope);
            response = envelope.getResponse();
        } catch (Exception exception) {
            response = exception.toString();
        }

        return response.toString();
    }

    /**
     * Calls get_stuCurriculum with the usual cid and uid pair; the host is rebuilt from cid on
     * every call.
     */
    public String Call_Curriculum(String cid, String uid) {
        final SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "get_stuCurriculum");

        PropertyInfo prop1 = new PropertyInfo();
        prop1.setName("str_cid");
        prop1.setValue(cid);
        prop1.setType(String.class);
        request.addProperty(prop1);

        PropertyInfo prop2 = new PropertyInfo();
        prop2.setName("str_uid");
        prop2.setValue(uid);
        prop2.setType(String.class);
        request.addProperty(prop2);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        SOAP_ADDRESS = SOAP_ADDRESS_PREFIX+cid+SOAP_ADDRESS_SUFFIX;

        HttpTransportSE transport = new HttpTransportSE(SOAP_ADDRESS);
        Object response;
        try {
            transport.call(WSDL_TARGET_NAMESPACE + "get_stuCurriculum", envelope);
            response = envelope.getResponse();
        } catch (Exception exception) {
            response = exception.toString();
        }

        return response.toString();
    }

    /**
     * Calls get_stuTeacherWords on the client's host; the request shape is the same two-string
     * form as Call_Curriculum.
     */
    public String Call_TeacherWords(String cid, String uid) {
        final SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "get_stuTeacherWords");

        PropertyInfo prop1 = new PropertyInfo();
        prop1.setName("str_cid");
        prop1.setValue(cid);
        prop1.setType(String.class);
        request.addProperty(prop1);

        PropertyInfo prop2 = new PropertyInfo();
        prop2.setName("str_uid");
        prop2.setValue(uid);
        prop2.setType(String.class);
        request.addProperty(prop2);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        SOAP_ADDRESS = SOAP_ADDRESS_PREFIX+cid+SOAP_ADDRESS_SUFFIX;

        HttpTransportSE transport = new HttpTransportSE(SOAP_ADDRESS);
        Object response;
        try {
            transport.call(WSDL_TARGET_NAMESPACE + "get_stuTeacherWords", envelope);
            response = envelope.getResponse();
        } catch (Exception exception) {
            response = exception.toString();
        }

        return response.toString();
    }

    /**
     * Calls get_stuExamDates with str_cid and str_uid; the reply text is returned without any
     * parsing.
     */
    public String Call_ExamDates(String cid, String uid) {
        final SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "get_stuExamDates");

        PropertyInfo prop1 = new PropertyInfo();
        prop1.setName("str_cid");
        prop1.setValue(cid);
        prop1.setType(String.class);
        request.addProperty(prop1);

        PropertyInfo prop2 = new PropertyInfo();
        prop2.setName("str_uid");
        prop2.setValue(uid);
        prop2.setType(String.class);
        request.addProperty(prop2);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        SOAP_ADDRESS = SOAP_ADDRESS_PREFIX+cid+SOAP_ADDRESS_SUFFIX;

        HttpTransportSE transport = new HttpTransportSE(SOAP_ADDRESS);
        Object response;
        try {
            transport.call(WSDL_TARGET_NAMESPACE + "get_stuExamDates", envelope);
            response = envelope.getResponse();
        } catch (Exception exception) {
            response = exception.toString();
        }

        return response.toString();
    }

    /**
     * Adds a third string, date_month_year, and calls get_stuCalendarEventOnADay; the date string
     * is sent exactly as the caller formats it, so its format has to match what the service
     * parses.
     */
    public String Call_CalendarEventOnADay(String cid, String uid, String dateMonthYear) {
        final SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "get_stuCalendarEventOnADay");

        PropertyInfo prop1 = new PropertyInfo();
        prop1.setName("str_cid");
        prop1.setValue(cid);
        prop1.setType(String.class);
        request.addProperty(prop1);

        PropertyInfo prop2 = new PropertyInfo();
        prop2.setName("str_uid");
        prop2.setValue(uid);
        prop2.setType(String.class);
        request.addProperty(prop2);

        PropertyInfo prop3 = new PropertyInfo();
        prop3.setName("date_month_year");
        prop3.setValue(dateMonthYear);
        prop3.setType(String.class);
        request.addProperty(prop3);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        SOAP_ADDRESS = SOAP_ADDRESS_PREFIX+cid+SOAP_ADDRESS_SUFFIX;

        HttpTransportSE transport = new HttpTransportSE(SOAP_ADDRESS);
        Object response;
        try {
            transport.call(WSDL_TARGET_NAMESPACE + "get_stuCalendarEventOnADay", envelope);
            response = envelope.getResponse();
        } catch (Exception exception) {
            response = exception.toString();
        }

        return response.toString();
    }

    /**
     * Calls get_stuFeeRcptDetails on the client's host with str_cid and str_uid and returns the
     * reply text or the exception text.
     */
    public String Call_feeRcptDetails(String cid, String uid) {
        final SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "get_stuFeeRcptDetails");

        PropertyInfo prop1 = new PropertyInfo();
        prop1.setName("str_cid");
        prop1.setValue(cid);
        prop1.setType(String.class);
        request.addProperty(prop1);

        PropertyInfo prop2 = new PropertyInfo();
        prop2.setName("str_uid");
        prop2.setValue(uid);
        prop2.setType(String.class);
        request.addProperty(prop2);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        SOAP_ADDRESS = SOAP_ADDRESS_PREFIX+cid+SOAP_ADDRESS_SUFFIX;

        HttpTransportSE transport = new HttpTransportSE(SOAP_ADDRESS);
        Object response;
        try {
            transport.call(WSDL_TARGET_NAMESPACE + "get_stuFeeRcptDetails", envelope);
            response = envelope.getResponse();
        } catch (Exception exception) {
            response = exception.toString();
        }

        return response.toString();
    }

    /**
     * Calls get_stuNews with the cid and uid pair; like the others, an empty or failed reply still
     * produces a returned string instead of an exception.
     */
    public String Call_News(String cid, String uid) {
        final SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "get_stuNews");

        PropertyInfo prop1 = new PropertyInfo();
        prop1.setName("str_cid");
        prop1.setValue(cid);
        prop1.setType(String.class);
        request.addProperty(prop1);

        PropertyInfo prop2 = new PropertyInfo();
        prop2.setName("str_uid");
        prop2.setValue(uid);
        prop2.setType(String.class);
        request.addProperty(prop2);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        SOAP_ADDRESS = SOAP_ADDRESS_PREFIX+cid+SOAP_ADDRESS_SUFFIX;

        HttpTransportSE transport = new HttpTransportSE(SOAP_ADDRESS);
        Object response;
        try {
            transport.call(WSDL_TARGET_NAMESPACE + "get_stuNews", envelope);
            response = envelope.getResponse();
        } catch (Exception exception) {
            response = exception.toString();
        }

        return response.toString();
    }

    /**
     * Calls get_stuResult on the client's host; it differs from Call_ExamResults only in the
     * operation name.
     */
    public String Call_Result(String cid, String uid) {
        final SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "get_stuResult");

        PropertyInfo prop1 = new PropertyInfo();
        prop1.setName("str_cid");
        prop1.setValue(cid);
        prop1.setType(String.class);
        request.addProperty(prop1);

        PropertyInfo prop2 = new PropertyInfo();
        prop2.setName("str_uid");
        prop2.setValue(uid);
        prop2.setType(String.class);
        request.addProperty(prop2);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        SOAP_ADDRESS = SOAP_ADDRESS_PREFIX+cid+SOAP_ADDRESS_SUFFIX;

        HttpTransportSE transport = new HttpTransportSE(SOAP_ADDRESS);
        Object response;
        try {
            transport.call(WSDL_TARGET_NAMESPACE + "get_stuResult", envelope);
            response = envelope.getResponse();
        } catch (Exception exception) {
            response = exception.toString();
        }

        return response.toString();
    }

    /**
     * Calls get_stuSchemeName with str_cid and str_uid and returns the reply text.
     */
    public String Call_SchemeName(String cid, String uid) {
        final SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "get_stuSchemeName");

        PropertyInfo prop1 = new PropertyInfo();
        prop1.setName("str_cid");
        prop1.setValue(cid);
        prop1.setType(String.class);
        request.addProperty(prop1);

        PropertyInfo prop2 = new PropertyInfo();
        prop2.setName("str_uid");
        prop2.setValue(uid);
        prop2.setType(String.class);
        request.addProperty(prop2);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        SOAP_ADDRESS = SOAP_ADDRESS_PREFIX+cid+SOAP_ADDRESS_SUFFIX;

        HttpTransportSE transport = new HttpTransportSE(SOAP_ADDRESS);
        Object response;
        try {
            transport.call(WSDL_TARGET_NAMESPACE + "get_stuSchemeName", envelope);
            response = envelope.getResponse();
        } catch (Exception exception) {
            response = exception.toString();
        }

        return response.toString();
    }

    /**
     * Sends the month and the year as integers named currentMonth and yy to get_stuCalendar; no
     * range check happens here, so a month of 3 goes out as 3 and a month of 13 would go out
     * unchanged.
     */
    public String Call_CalendarEvents(String cid, String uid, int currentMonth, int year) {
        final SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "get_stuCalendar");

        PropertyInfo prop1 = new PropertyInfo();
        prop1.setName("str_cid");
        prop1.setValue(cid);
        prop1.setType(String.class);
        request.addProperty(prop1);

        PropertyInfo prop2 = new PropertyInfo();
        prop2.setName("str_uid");
        prop2.setValue(uid);
        prop2.setType(String.class);
        request.addProperty(prop2);

        PropertyInfo prop3 = new PropertyInfo();
        prop3.setName("currentMonth");
        prop3.setValue(currentMonth);
        prop3.setType(Integer.class);
        request.addProperty(prop3);

        PropertyInfo prop4 = new PropertyInfo();
        // The year is sent under the name yy, not year; the service matches that exact name.
        prop4.setName("yy");
        prop4.setValue(year);
        prop4.setType(Integer.class);
        request.addProperty(prop4);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        SOAP_ADDRESS = SOAP_ADDRESS_PREFIX+cid+SOAP_ADDRESS_SUFFIX;

        HttpTransportSE transport = new HttpTransportSE(SOAP_ADDRESS);
        Object response;
        try {
            transport.call(WSDL_TARGET_NAMESPACE + "get_stuCalendar", envelope);
            response = envelope.getResponse();
        } catch (Exception exception) {
            response = exception.toString();
        }

        return response.toString();
    }

    /**
     * Sends a token string under str_token to sendRegistrationToServer on the client's host,
     * together with cid and uid, and returns the reply text or the exception text.
     */
    public String sendRegistrationToServer(String cid, String uid, String token) {
        final SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "sendRegistrationToServer");

        PropertyInfo prop1 = new PropertyInfo();
        prop1.setName("str_cid");
        prop1.setValue(cid);
        prop1.setType(String.class);
        request.addProperty(prop1);

        PropertyInfo prop2 = new PropertyInfo();
        prop2.setName("str_uid");
        prop2.setValue(uid);
        prop2.setType(String.class);
        request.addProperty(prop2);

        PropertyInfo prop3 = new PropertyInfo();
        prop3.setName("str_token");
        prop3.setValue(token);
        prop3.setType(String.class);
        request.addProperty(prop3);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        SOAP_ADDRESS = SOAP_ADDRESS_PREFIX+cid+SOAP_ADDRESS_SUFFIX;

        HttpTransportSE transport = new HttpTransportSE(SOAP_ADDRESS);
        Object response;
        try {
            transport.call(WSDL_TARGET_NAMESPACE + "sendRegistrationToServer", envelope);
            response = envelope.getResponse();
        } catch (Exception exception) {
            response = exception.toString();
        }

        return response.toString();
    }

    /**
     * Calls get_stuNotifications with the cid and uid pair and returns the reply text.
     */
    public String Call_Notifications(String cid, String uid) {
        final SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "get_stuNotifications");

        PropertyInfo prop1 = new PropertyInfo();
        prop1.setName("str_cid");
        prop1.setValue(cid);
        prop1.setType(String.class);
        request.addProperty(prop1);

        PropertyInfo prop2 = new PropertyInfo();
        prop2.setName("str_uid");
        prop2.setValue(uid);
        prop2.setType(String.class);
        request.addProperty(prop2);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        SOAP_ADDRESS = SOAP_ADDRESS_PREFIX+cid+SOAP_ADDRESS_SUFFIX;

        HttpTransportSE transport = new HttpTransportSE(SOAP_ADDRESS);
        Object response;
        try {
            transport.call(WSDL_TARGET_NAMESPACE + "get_stuNotifications", envelope);
            response = envelope.getResponse();
        } catch (Exception exception) {
            response = exception.toString();
        }

        return response.toString();
    }

    /**
     * Adds a category string and calls get_achievers; the category is sent as given, and
     * Call_AchieversCategory calls a separate operation on the same host.
     */
    public String Call_Achievers(String cid, String uid, String category) {
        final SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "get_achievers");

        PropertyInfo prop1 = new PropertyInfo();
        prop1.setName("str_cid");
        prop1.setValue(cid);
        prop1.setType(String.class);
        request.addProperty(prop1);

        PropertyInfo prop2 = new PropertyInfo();
        prop2.setName("str_uid");
        prop2.setValue(uid);
        prop2.setType(String.class);
        request.addProperty(prop2);

        PropertyInfo prop3 = new PropertyInfo();
        prop3.setName("category");
        prop3.setValue(category);
        prop3.setType(String.class);
        request.addProperty(prop3);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        SOAP_ADDRESS = SOAP_ADDRESS_PREFIX+cid+SOAP_ADDRESS_SUFFIX;

        HttpTransportSE transport = new HttpTransportSE(SOAP_ADDRESS);
        Object response;
        try {
            transport.call(WSDL_TARGET_NAMESPACE + "get_achievers", envelope);
            response = envelope.getResponse();
        } catch (Exception exception) {
            response = exception.toString();
        }

        return response.toString();
    }

    /**
     * Calls get_achieversCategory with str_cid and str_uid on the client's host and returns the
     * reply text.
     */
    public String Call_AchieversCategory(String cid, String uid) {
        final SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "get_achieversCategory");

        PropertyInfo prop1 = new PropertyInfo();
        prop1.setName("str_cid");
        prop1.setValue(cid);
        prop1.setType(String.class);
        request.addProperty(prop1);

        PropertyInfo prop2 = new PropertyInfo();
        prop2.setName("str_uid");
        prop2.setValue(uid);
        prop2.setType(String.class);
        request.addProperty(prop2);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        SOAP_ADDRESS = SOAP_ADDRESS_PREFIX+cid+SOAP_ADDRESS_SUFFIX;

        HttpTransportSE transport = new HttpTransportSE(SOAP_ADDRESS);
        Object response;
        try {
            transport.call(WSDL_TARGET_NAMESPACE + "get_achieversCategory", envelope);
            response = envelope.getResponse();
        } catch (Exception exception) {
            response = exception.toString();
        }

        return response.toString();
    }

    /**
     * Calls get_contactUs on the client's host with the usual two string parameters.
     */
    public String Call_ContactUs(String cid, String uid) {
        final SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "get_contactUs");

        PropertyInfo prop1 = new PropertyInfo();
        prop1.setName("str_cid");
        prop1.setValue(cid);
        prop1.setType(String.class);
        request.addProperty(prop1);

        PropertyInfo prop2 = new PropertyInfo();
        prop2.setName("str_uid");
        prop2.setValue(uid);
        prop2.setType(String.class);
        request.addProperty(prop2);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        SOAP_ADDRESS = SOAP_ADDRESS_PREFIX+cid+SOAP_ADDRESS_SUFFIX;

        HttpTransportSE transport = new HttpTransportSE(SOAP_ADDRESS);
        Object response;
        try {
            transport.call(WSDL_TARGET_NAMESPACE + "get_contactUs", envelope);
            response = envelope.getResponse();
        } catch (Exception exception) {
            response = exception.toString();
        }

        return response.toString();
    }

    /**
     * Calls get_photoGallery with str_cid and str_uid; the reply text is returned and nothing is
     * downloaded here.
     */
    public String Call_Gallery(String cid, String uid) {
        final SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "get_photoGallery");

        PropertyInfo prop1 = new PropertyInfo();
        prop1.setName("str_cid");
        prop1.setValue(cid);
        prop1.setType(String.class);
        request.addProperty(prop1);

        PropertyInfo prop2 = new PropertyInfo();
        prop2.setName("str_uid");
        prop2.setValue(uid);
        prop2.setType(String.class);
        request.addProperty(prop2);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        SOAP_ADDRESS = SOAP_ADDRESS_PREFIX+cid+SOAP_ADDRESS_SUFFIX;

        HttpTransportSE transport = new HttpTransportSE(SOAP_ADDRESS);
        Object response;
        try {
            transport.call(WSDL_TARGET_NAMESPACE + "get_photoGallery", envelope);
            response = envelope.getResponse();
        } catch (Exception exception) {
            response = exception.toString();
        }

        return response.toString();
    }

    /**
     * Sends cid, uid and app to get_AppVersion on the client's host; unlike most methods, the uid
     * goes under stu_uid.
     */
    public String Call_get_AppVersion(String cid, String uid, String app) {
        final SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "get_AppVersion");

        PropertyInfo prop1 = new PropertyInfo();
        prop1.setName("str_cid");
        prop1.setValue(cid);
        prop1.setType(String.class);
        request.addProperty(prop1);

        PropertyInfo prop2 = new PropertyInfo();
        // stu_uid, not str_uid, is the name this operation expects; changing it to match the other
        // methods would change what the service receives.
        prop2.setName("stu_uid");
        prop2.setValue(uid);
        prop2.setType(String.class);
        request.addProperty(prop2);

        PropertyInfo prop3 = new PropertyInfo();
        prop3.setName("str_app");
        prop3.setValue(app);
        prop3.setType(String.class);
        request.addProperty(prop3);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        SOAP_ADDRESS = SOAP_ADDRESS_PREFIX+cid+SOAP_ADDRESS_SUFFIX;

        HttpTransportSE transport = new HttpTransportSE(SOAP_ADDRESS);
        Object response;
        try {
            transport.call(WSDL_TARGET_NAMESPACE + "get_AppVersion", envelope);
            response = envelope.getResponse();
        } catch (Exception exception) {
            response = exception.toString();
        }

        return response.toString();
    }

    /**
     * Calls get_feedbackList with str_cid and str_uid and returns the reply text.
     */
    public String Call_FeedbackList(String cid, String uid) {
        final SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "get_feedbackList");

        PropertyInfo prop1 = new PropertyInfo();
        prop1.setName("str_cid");
        prop1.setValue(cid);
        prop1.setType(String.class);
        request.addProperty(prop1);

        PropertyInfo prop2 = new PropertyInfo();
        prop2.setName("str_uid");
        prop2.setValue(uid);
        prop2.setType(String.class);
        request.addProperty(prop2);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        SOAP_ADDRESS = SOAP_ADDRESS_PREFIX+cid+SOAP_ADDRESS_SUFFIX;

        HttpTransportSE transport = new HttpTransportSE(SOAP_ADDRESS);
        Object response;
        try {
            transport.call(WSDL_TARGET_NAMESPACE + "get_feedbackList", envelope);
            response = envelope.getResponse();
        } catch (Exception exception) {
            response = exception.toString();
        }

        return response.toString();
    }

    /**
     * Sends the feedback text as a string parameter named feedback to submit_feedback on the
     * client's host; the reply text, or the exception text, is returned.
     */
    public String submit_feedback(String cid, String uid, String feedback) {
        final SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "submit_feedback");

        PropertyInfo prop1 = new PropertyInfo();
        prop1.setName("str_cid");
        prop1.setValue(cid);
        prop1.setType(String.class);
        request.addProperty(prop1);

        PropertyInfo prop2 = new PropertyInfo();
        prop2.setName("str_uid");
        prop2.setValue(uid);
        prop2.setType(String.class);
        request.addProperty(prop2);

        PropertyInfo prop3 = new PropertyInfo();
        prop3.setName("feedback");
        prop3.setValue(feedback);
        prop3.setType(String.class);
        request.addProperty(prop3);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        SOAP_ADDRESS = SOAP_ADDRESS_PREFIX+cid+SOAP_ADDRESS_SUFFIX;

        HttpTransportSE transport = new HttpTransportSE(SOAP_ADDRESS);
        Object response;
        try {
            transport.call(WSDL_TARGET_NAMESPACE + "submit_feedback", envelope);
            response = envelope.getResponse();
        } catch (Exception exception) {
            response = exception.toString();
        }

        return response.toString();
    }

    /**
     * Sends mobile and msg, both exactly as given, to send_otp on the client's host; this method
     * composes no message itself, and uid again goes under stu_uid.
     */
    public String Call_send_otp(String cid, String uid, String mobile, String msg) {
        final SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "send_otp");

        PropertyInfo prop1 = new PropertyInfo();
        prop1.setName("str_cid");
        prop1.setValue(cid);
        prop1.setType(String.class);
        request.addProperty(prop1);

        PropertyInfo prop2 = new PropertyInfo();
        prop2.setName("stu_uid");
        prop2.setValue(uid);
        prop2.setType(String.class);
        request.addProperty(prop2);

        PropertyInfo prop3 = new PropertyInfo();
        prop3.setName("mobile");
        prop3.setValue(mobile);
        prop3.setType(String.class);
        request.addProperty(prop3);

        PropertyInfo prop4 = new PropertyInfo();
        prop4.setName("msg");
        prop4.setValue(msg);
        prop4.setType(String.class);
        request.addProperty(prop4);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        SOAP_ADDRESS = SOAP_ADDRESS_PREFIX+cid+SOAP_ADDRESS_SUFFIX;

        HttpTransportSE transport = new HttpTransportSE(SOAP_ADDRESS);
        Object response;
        try {
            transport.call(WSDL_TARGET_NAMESPACE + "send_otp", envelope);
            response = envelope.getResponse();
        } catch (Exception exception) {
            response = exception.toString();
        }

        return response.toString();
    }

    /**
     * Joins the badge statuses into one '#'-separated string and sends it as strBadgeStatus to
     * updateBadgeStatus on the client's host.
     */
    public String Call_updateBadgeStatus(String cid, String uid, String[] badgeStatus_array) {
        // Starts empty, so a null array, or one with no elements, sends an empty string.
        String badgeStatus = "";

        // Join the statuses with '#' as separator
        if (badgeStatus_array != null) {
            // Each element gets a trailing '#': {"1","0","1"} builds 1#0#1#. Elements must be
            // non-null, since toString is called on each of them.
            for (int i = 0; i < badgeStatus_array.length; i++) {
                badgeStatus += badgeStatus_array[i].toString()+"#";
            }
        }

        // Drops the last '#', so 1#0#1# becomes 1#0#1. The length check keeps an empty result from
        // reaching substring(0, -1), which would throw. An array of two empty strings builds ##
        // and is trimmed to #.
        if (badgeStatus.length() > 0) {
            badgeStatus = badgeStatus.substring(0, badgeStatus.length() - 1);
        }

        final SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "updateBadgeStatus");

        PropertyInfo prop1 = new PropertyInfo();
        prop1.setName("str_cid");
        prop1.setValue(cid);
        prop1.setType(String.class);
        request.addProperty(prop1);

        PropertyInfo prop2 = new PropertyInfo();
        prop2.setName("str_uid");
        prop2.setValue(uid);
        prop2.setType(String.class);
        request.addProperty(prop2);

        PropertyInfo prop3 = new PropertyInfo();
        prop3.setName("strBadgeStatus");
        prop3.setValue(badgeStatus);
        prop3.setType(String.class);
        request.addProperty(prop3);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        SOAP_ADDRESS = SOAP_ADDRESS_PREFIX+cid+SOAP_ADDRESS_SUFFIX;

        HttpTransportSE transport = new HttpTransportSE(SOAP_ADDRESS);
        Object response;
        try {
            transport.call(WSDL_TARGET_NAMESPACE + "updateBadgeStatus", envelope);
            response = envelope.getResponse();
        } catch (Exception exception) {
            response = exception.toString();
        }

        return response.toString();
    }

    /**
     * Sends testNo and graphOf as strings to getGraphData on the client's host; both go out
     * exactly as the caller passes them.
     */
    public String Call_getGraphData(String cid, String uid, String testNo, String graphOf) {
        final SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "getGraphData");

        PropertyInfo prop1 = new PropertyInfo();
        prop1.setName("str_cid");
        prop1.setValue(cid);
        prop1.setType(String.class);
        request.addProperty(prop1);

        PropertyInfo prop2 = new PropertyInfo();
        prop2.setName("str_uid");
        prop2.setValue(uid);
        prop2.setType(String.class);
        request.addProperty(prop2);

        PropertyInfo prop3 = new PropertyInfo();
        prop3.setName("testNo");
        prop3.setValue(testNo);
        prop3.setType(String.class);
        request.addProperty(prop3);

        PropertyInfo prop4 = new PropertyInfo();
        prop4.setName("graphOf");
        prop4.setValue(graphOf);
        prop4.setType(String.class);
        request.addProperty(prop4);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        SOAP_ADDRESS = SOAP_ADDRESS_PREFIX+cid+SOAP_ADDRESS_SUFFIX;

        HttpTransportSE transport = new HttpTransportSE(SOAP_ADDRESS);
        Object response;
        try {
            transport.call(WSDL_TARGET_NAMESPACE + "getGraphData", envelope);
            response = envelope.getResponse();
        } catch (Exception exception) {
            response = exception.toString();
        }

        return response.toString();
    }

    /**
     * Sends the password string under strPassword to sendPasswordToServer on the client's host,
     * alongside cid and uid, and returns the reply text.
     */
    public String sendPasswordToServer(String cid, String uid, String password) {
        final SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "sendPasswordToServer");

        PropertyInfo prop1 = new PropertyInfo();
        prop1.setName("str_cid");
        prop1.setValue(cid);
        prop1.setType(String.class);
        request.addProperty(prop1);

        PropertyInfo prop2 = new PropertyInfo();
        prop2.setName("str_uid");
        prop2.setValue(uid);
        prop2.setType(String.class);
        request.addProperty(prop2);

        PropertyInfo prop3 = new PropertyInfo();
        prop3.setName("strPassword");
        prop3.setValue(password);
        prop3.setType(String.class);
        request.addProperty(prop3);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        SOAP_ADDRESS = SOAP_ADDRESS_PREFIX+cid+SOAP_ADDRESS_SUFFIX;

        HttpTransportSE transport = new HttpTransportSE(SOAP_ADDRESS);
        Object response;
        try {
            transport.call(WSDL_TARGET_NAMESPACE + "sendPasswordToServer", envelope);
            response = envelope.getResponse();
        } catch (Exception exception) {
            response = exception.toString();
        }

        return response.toString();
    }

    /**
     * Takes no uid: only cid and a page id, which goes under pageID, are sent to showAdsStatus on
     * the client's host.
     */
    public String showAdsStatus(String cid, String pageId) {
        final SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "showAdsStatus");

        PropertyInfo prop1 = new PropertyInfo();
        prop1.setName("str_cid");
        prop1.setValue(cid);
        prop1.setType(String.class);
        request.addProperty(prop1);

        PropertyInfo prop2 = new PropertyInfo();
        prop2.setName("pageID");
        prop2.setValue(pageId);
        prop2.setType(String.class);
        request.addProperty(prop2);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        SOAP_ADDRESS = SOAP_ADDRESS_PREFIX+cid+SOAP_ADDRESS_SUFFIX;

        HttpTransportSE transport = new HttpTransportSE(SOAP_ADDRESS);
        Object response;
        try {
            transport.call(WSDL_TARGET_NAMESPACE + "showAdsStatus", envelope);
            response = envelope.getResponse();
        } catch (Exception exception) {
            response = exception.toString();
        }

        return response.toString();
    }

    /**
     * This operation's parameters are named cid, uid and busno, without the str_ prefix used
     * elsewhere; the host is still built from cid.
     */
    public String Call_getMyBusLocation(String cid, String uid, String busNo) {
        final SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "getMyBusLocation");

        PropertyInfo prop1 = new PropertyInfo();
        prop1.setName("cid");
        prop1.setValue(cid);
        prop1.setType(String.class);
        request.addProperty(prop1);

        PropertyInfo prop2 = new PropertyInfo();
        prop2.setName("uid");
        prop2.setValue(uid);
        prop2.setType(String.class);
        request.addProperty(prop2);

        PropertyInfo prop3 = new PropertyInfo();
        prop3.setName("busno");
        prop3.setValue(busNo);
        prop3.setType(String.class);
        request.addProperty(prop3);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        SOAP_ADDRESS = SOAP_ADDRESS_PREFIX+cid+SOAP_ADDRESS_SUFFIX;

        HttpTransportSE transport = new HttpTransportSE(SOAP_ADDRESS);
        Object response;
        try {
            transport.call(WSDL_TARGET_NAMESPACE + "getMyBusLocation", envelope);
            response = envelope.getResponse();
        } catch (Exception exception) {
            response = exception.toString();
        }

        return response.toString();
    }

    /**
     * Sends the level under the lowercase name qlevel to get_newQuizTest on the client's host and
     * returns the reply text.
     */
    public String Call_quizNewTest(String cid, String uid, String qLevel) {
        final SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "get_newQuizTest");

        PropertyInfo prop1 = new PropertyInfo();
        prop1.setName("str_cid");
        prop1.setValue(cid);
        prop1.setType(String.class);
        request.addProperty(prop1);

        PropertyInfo prop2 = new PropertyInfo();
        prop2.setName("str_uid");
        prop2.setValue(uid);
        prop2.setType(String.class);
        request.addProperty(prop2);

        PropertyInfo prop3 = new PropertyInfo();
        prop3.setName("qlevel");
        prop3.setValue(qLevel);
        prop3.setType(String.class);
        request.addProperty(prop3);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        SOAP_ADDRESS = SOAP_ADDRESS_PREFIX+cid+SOAP_ADDRESS_SUFFIX;

        HttpTransportSE transport = new HttpTransportSE(SOAP_ADDRESS);
        Object response;
        try {
            transport.call(WSDL_TARGET_NAMESPACE + "get_newQuizTest", envelope);
            response = envelope.getResponse();
        } catch (Exception exception) {
            response = exception.toString();
        }

        return response.toString();
    }

    /**
     * Takes only cid, like the three main lookups, but it is sent to the per-client host built
     * from cid, not to SOAP_ADDRESS_MAIN.
     */
    public String Call_check_otpLogin(String cid) {
        final SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "check_otpLogin");

        PropertyInfo prop1 = new PropertyInfo();
        prop1.setName("str_cid");
        prop1.setValue(cid);
        prop1.setType(String.class);
        request.addProperty(prop1);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        // This per-client host must be reachable for the check to return a value; otherwise the
        // result is the exception text.
        SOAP_ADDRESS = SOAP_ADDRESS_PREFIX+cid+SOAP_ADDRESS_SUFFIX;

        HttpTransportSE transport = new HttpTransportSE(SOAP_ADDRESS);
        Object response;
        try {
            transport.call(WSDL_TARGET_NAMESPACE + "check_otpLogin", envelope);
            response = envelope.getResponse();
        } catch (Exception exception) {
            response = exception.toString();
        }

        return response.toString();
    }
}
