/*
 * Holds a call-log reply as plain getters and setters over nested static classes. The layout is a
 * header with code and reason, then response data that wraps one data object, then that object's
 * virtual number, phone number and list of call entries. No parsing happens here: whatever builds
 * the bean fills the fields, and readers walk getResponseData().getData().getCallInfo().
 */
package com.evlevio.mihao.communication.response;

import java.util.List;

/**
 * 类描述 ：T9呼叫记录
 */
public class T9CallLogBean
{

    /**
     * Stays null until setHeaderInfos is called; toString prints it as "null" in that case.
     */
    private HeaderInfosEntity headerInfos;

    /**
     * The outer wrapper; the actual call list sits two levels down in DataEntity.
     */
    private ResponseDataEntity responseData;

    public void setHeaderInfos(HeaderInfosEntity headerInfos)
    {
        this.headerInfos = headerInfos;
    }

    public void setResponseData(ResponseDataEntity responseData)
    {
        this.responseData = responseData;
    }

    public HeaderInfosEntity getHeaderInfos()
    {
        return headerInfos;
    }

    public ResponseDataEntity getResponseData()
    {
        return responseData;
    }

    @Override
    public String toString()
    {
        // The header part prints through HeaderInfosEntity.toString, while ResponseDataEntity has
        // no toString override, so it appears as the default class-name-and-hash form.
        return "T9CallLogBean{" +
                "headerInfos=" + headerInfos +
                ", responseData=" + responseData +
                '}';
    }

    /**
     * Carries the reply's status pair; the code and the reason are plain strings with no checking
     * or mapping here.
     */
    public static class HeaderInfosEntity
    {

        private String code;

        private String reason;

        public void setCode(String code)
        {
            this.code = code;
        }

        public void setReason(String reason)
        {
            this.reason = reason;
        }

        public String getCode()
        {
            return code;
        }

        public String getReason()
        {
            return reason;
        }

        @Override
        public String toString()
        {
            return "HeaderInfosEntity{" +
                    "code='" + code + '\'' +
                    ", reason='" + reason + '\'' +
                    '}';
        }
    }

    /**
     * Holds only the data object, which adds one extra level between the bean and the call list.
     */
    public static class ResponseDataEntity
    {
        private DataEntity data;

        public void setData(DataEntity data)
        {
            this.data = data;
        }

        public DataEntity getData()
        {
            return data;
        }

        /**
         * Groups the call entries with the two numbers they belong to.
         */
        public static class DataEntity
        {

            /**
             * May be null when never set; callers iterating it must check for that first.
             */
            private List<CallInfoEntity> callInfo;

            private String virtualNo;

            private String phoneNo;

            public void setVirtualNo(String virtualNo)
            {
                this.virtualNo = virtualNo;
            }

            public void setPhoneNo(String phoneNo)
            {
                this.phoneNo = phoneNo;
            }

            public void setCallInfo(List<CallInfoEntity> callInfo)
            {
                this.callInfo = callInfo;
            }

            public String getVirtualNo()
            {
                return virtualNo;
            }

            public String getPhoneNo()
            {
                return phoneNo;
            }

            public List<CallInfoEntity> getCallInfo()
            {
                return callInfo;
            }

            /**
             * Each entry keeps its fields public, and only calledNo, beginTime, id, useCount and
             * callType have accessors. count, isMihao, userName, dbid, city and area must be read
             * or written directly.
             */
            public static class CallInfoEntity
            {

                /**
                 * An int, unlike the string-typed useCount, so it defaults to 0 rather than null
                 * when never assigned.
                 */
                public int count;

                public String calledNo;

                public String callType;

                public String id;

                public String beginTime;
                
                public String isMihao;

                public String useCount;
                
                public String userName;
                
                public String dbid;
                
                public String city;
                
                public String area;
                
                public void setCalledNo(String calledNo)
                {
                    this.calledNo = calledNo;
                }

                public void setBeginTime(String beginTime)
                {
                    this.beginTime = beginTime;
                }

                public void setId(String id)
                {
                    this.id = id;
                }

                public void setUseCount(String useCount)
                {
                    this.useCount = useCount;
                }

                public void setCallType(String callType)
                {
                    this.callType = callType;
                }

                public String getCalledNo()
                {
                    return calledNo;
                }

                public String getBeginTime()
                {
                    return beginTime;
                }

                public String getId()
                {
                    return id;
                }

                public String getUseCount()
                {
                    return useCount;
                }

                public String getCallType()
                {
                    return callType;
                }
            }
        }
    }

}
