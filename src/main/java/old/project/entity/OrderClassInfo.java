/*
 * Serializable course order. orderCourseList nests the same type, so one class is both container
 * and entry, carrying a price range from minMoney to maxMoney and pay codes.
 */
package old.project.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderClassInfo implements Serializable {
    public String courseId;
    public String courseName;
    public String showTime;
    public String courseAddress;
    public String courseLogo;
    public String courseCode;
    public int minMoney;
    public int maxMoney;
    public List<OrderClassInfo> orderCourseList = new ArrayList<OrderClassInfo>();
    public int payStatus;
    public int payType;
    public String orderSerialNumber;

}
