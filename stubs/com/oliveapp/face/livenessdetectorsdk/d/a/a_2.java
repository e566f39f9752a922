// Stand-in for the oliveapp liveness SDK's ID-card capture result (shrunk name
// com.oliveapp.face.livenessdetectorsdk.d.a.a_2, as its callers use it). The stand-in capture
// carries no detection details.
package com.oliveapp.face.livenessdetectorsdk.d.a;

public class a_2 {
}
