/*
 * Shows a fixed about page: the fragment inflates its layout and then fills one text view with
 * HTML copy about the centre and its programmes. onCreateView only builds the view tree, and
 * onViewCreated hands off to the inherited init(). initUI is the override where the text is set,
 * after super.initUI() has run the base-class setup. Nothing is cached between view recreations,
 * so each new view gets the same text again.
 */
package com.renvefen.montana.parentconnect.fragments.aboutus

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.renvefen.montana.attoutils.utils.AndroidUtils
import com.renvefen.montana.parentconnect.R
import com.renvefen.montana.parentconnect.base.BaseFragment

/**
 * Holds no fields, because all content comes from the layout and the string set in initUI.
 * Recreating the view, for example after rotation, therefore needs no saved state.
 */
class AboutUsFragment : BaseFragment() {
    /**
     * Inflates with attachToRoot set to false because the fragment manager adds the returned view
     * to the container itself. Attaching it here as well would give the view a parent twice and
     * fail.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_about_us, container, false)
    }

    /**
     * Runs only after onCreateView has returned a non-null view. That is what lets initUI call
     * requireView without an IllegalStateException.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init() is inherited from BaseFragment and is called here only once the view exists and
        // the superclass callback has finished.
        init()
    }

    /**
     * Overrides a BaseFragment hook. It looks the text view up by id on each call instead of
     * keeping a reference, so no view outlives onDestroyView through this class.
     */
    override fun initUI() {
        // The base hook runs first, so any setup it does happens before the text is assigned and
        // cannot replace it afterwards.
        super.initUI()
        // The text is HTML markup given to getHTMLText rather than set as plain text. Ampersands,
        // apostrophes and dashes are therefore written as entities such as &amp; and &rsquo;, and
        // the headings and lists rely on the tags. Any edit to the copy has to keep the markup
        // well formed and keep special characters escaped in the same way. Otherwise the entity
        // names or tags can show up as literal characters on screen.
        requireView().findViewById<AppCompatTextView>(R.id.aboutUsTV).text =
            AndroidUtils.getHTMLText("<p><strong>At Sunnyside Learning Centre</strong> we strive to create an environment of trust, while getting to know both you and your child.</p><p><strong>Our beliefs</strong> is expressed and experienced in the physical layout of our schools. Each classroom, every choice of furniture &amp; our outdoor play and garden area are designed to cater to the needs of the developing child. Also, all our programs <strong>attempt to meet each child&rsquo;s individual needs</strong>. Contact Us (Company Name, Address, Contact numbers, Email Ids)</p><p>Sunnyside Learning Centre was established to combat India&rsquo;s &lsquo;early years&rsquo; learning crisis by providing children with a <strong>safe, secure &amp; stimulating environment</strong> to foster the all-round development of the child.</p><h4><strong>Product / Services details along with their pricing plans</strong></h4><p>Custom-tailored programs for children aged 8 months to 6 years: Sunnyside Learning Centre not only provides a safe and secure environment for your children, but also encourages them to explore and grow under the guidance of well-trained staff.</p><p>Our curriculum is a blend of three world renowned philosophies &ndash; The Theory of Multiple Intelligences, Playway Method, and Reggio Emilia Approach &ndash; and is designed to encourage hands-on learning experiences along with audio-visual learning. We also have theme months and a child-centric daily schedule.</p><h4><strong>Programs offered:</strong></h4><h4><strong>Toddler Time:</strong></h4><p><strong>Age group: 10 to 15 months old</strong></p><p>This is the first step of a child in the long educational journey. It is here where a toddler is introduced to the world outside home.</p><p>The toddler program at Sunnyside Learning Centre is designed for both mother and child. The program includes different types of educational and fun learning activities based on the age group. It encourages bonding between the mothers and children, stimulates children&rsquo;s brain development, nurtures their language and communication skills and engages them in social and physical activities like sand and water games, free play, rhymes and sensory activities.</p><p>With the passage of time, children become acquainted with other toddlers and accustomed with the pre-school set up. Such a holistic development and familiarisation with the pre-school environment facilitates easy transition to Pre-nursery or Play school.</p><h4><b>FOCUS AREAS IN TODDLER TIME</b></h4><ul><li> Introduce children to pre-school environment</li><li> Develop communication and language skills</li><li> Develop cognitive and motor skills through sensory activities like sand play and water play</li><li> Help children learn through nursery rhymes</li><li> Encourage children to engage in free play and allow them to develop their imagination</li><li> Mentor children to make friendship and socialise with peer group</li><li> Introduce children to scribbling</li></ul><h4><strong>PRE-NURSERY</strong></h4><h4><strong>Age group: 1.5 to 2.5 years</strong></h4><p>This is the time when children start exploring the world outside home, start making new friends, and start enjoying the early days of life. Also, this is when they are introduced to early days of formal education. Therefore, the tenure in pre-nursery should comprise creative learning methods, fun activities and skill development techniques.</p><p>The primary objective of pre-nursery program at Sunnyside Learning Centre is to aide easy transition from pre-nursery to nursery. At this stage, children develop learning skills, communication skills, gross motor skills, language skills, and maths skills. Acquisition of these skills is important because it leads to brain development of children. Our trained teachers and caregivers ensure that children carry on these activities under their guidance and with enthusiasm.</p><h4><strong>FOCUS AREAS IN PRE-NURSERY</strong></h4><ul><li>Promote cognitive development</li><li>Build learning and communication skills</li><li>Build language and math skills</li><li>Promote child development through scientific approach</li><li>Teach through fun activities</li><li>Encourage children to participate in sand play and water play</li><li>Dedicate time for story telling</li></ul>")
    }


}
