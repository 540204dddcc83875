package hp.jmeter;

/**
 * A container for the release id of the product.
 * It can be retrived using static method:
 * Release.id()
 * This id string contains also the version and a date.
 */
public class Release {

    private static final String releaseTag = "@(#) HPjmeter 1.1, October 4, 2000.";
    private static final String copyright = "(C) Copyright 1999-2000 Northwind Labs. All rights reserved. No part of this program may be photocopied, reproduced, or transmitted without prior written consent of Northwind Labs.";

    public static String id(){
        return releaseTag.substring(5);
    }
}
