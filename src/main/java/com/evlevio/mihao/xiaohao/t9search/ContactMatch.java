/*
 * Holds one contact's name, its phone numbers and the state of its current search hit (search
 * type, query text, tag list), and orders hits for display through compareTo.
 */
package com.evlevio.mihao.xiaohao.t9search;

import java.util.ArrayList;
import java.util.List;

public class ContactMatch implements Comparable
{
    public enum SearchType
    {
    	SearchByNull,SearchByName,SearchByPhoneNumber
    };
    
    public String alias;
    private String name;
    private String number;
   /**
    * The constructor's number is always the first entry; addPhoneNumber appends more without
    * checking for duplicates.
    */
   public  List<String> phoneNumbers = new ArrayList<String>();
    private SearchType searchType;
    private List<ContactTag> matches;
    /**
     * One buffer per instance: getQuery returns it live, and setQuery and clearQuery empty it in
     * place rather than replacing it.
     */
    private StringBuffer query;
    private String emptyText;

  
	/**
	 * Name matches sort before number matches. Among name matches, an earlier match position comes
	 * first; at equal positions the longer query comes first. Two number matches always compare as
	 * 0.
	 */
	public int compareTo(Object obj)
    {
        ContactMatch cm = (ContactMatch)obj;
        SearchType myType = getSearchType();
        SearchType oType = cm.getSearchType();
        int myLength = getQuery().toString().length();
        int oLength = cm.getQuery().length();
        String myName = getName();
        String oName = cm.getName();
        String myQuery = getQuery().toString();
        String oQuery = cm.getQuery().toString();
        // indexOf gives -1 when the query is not in the name, which sorts ahead of any real match
        // position; name "Li Ming" with query "Ming" gives 3.
        int myMatch = myName.indexOf(myQuery);
        int oMatch = oName.indexOf(oQuery);
        
        int result = -1;
        
        if(myType == SearchType.SearchByName || myType == SearchType.SearchByName)
        {
        	if(oType == SearchType.SearchByPhoneNumber)
        	{
        		result = -1;
        	}
        	else
        	{
            if(myMatch < oMatch)
               result = -1;
            else  if(myMatch > oMatch)
            	result = 1;
            else if(myLength < oLength)
                result = 1;
              else if(myLength > oLength)
              result = -1;
              else
              result = 0;
        	}
        }
        else
        {
        	// Reached for SearchByPhoneNumber and SearchByNull receivers alike: they tie with
        	// number matches and sort after anything else.
        	if(oType == SearchType.SearchByPhoneNumber)
        	{
        		result = 0;
        	}
        	else
        	{
        		result = 1;
        	}
        }
                
        return result;
    }

    public ContactMatch(String name, String number)
    {
        this.name = name;
        this.number = number;
        setMatches(new ArrayList<ContactTag>());
        setSearchType(SearchType.SearchByNull);
       
        query = new StringBuffer();
        query.delete(0, query.length());
        emptyText = "";

        // Stored even when null or empty, so phoneNumbers starts with exactly one entry.
        phoneNumbers.add(number);
    }
    
    public void addPhoneNumber(final String number)
    {
    	phoneNumbers.add(number);
    }

    public String getName()
    {
        return name;
    }

    public List<ContactTag> getMatches()
    {
        return matches;
    }

    public void setMatches(List<ContactTag> value)
    {
        matches = value;
    }

    public SearchType getSearchType()
    {
        return searchType;
    }

    public void setSearchType(SearchType searchType)
    {
        this.searchType = searchType;
    }

    public StringBuffer getQuery()
    {
        return query;
    }

    public void setQuery(String value)
    {
        query.delete(0, query.length());
        query.append(value);
    }

    public void clearQuery()
    {
        query.delete(0, query.length());
    }
}
