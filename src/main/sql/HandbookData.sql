-- Built with: sqlite3 src/main/assets/databases/HandbookData.db < src/main/sql/HandbookData.sql (from an absent .db file)
-- The handbook: a few sample acts, each with chapters and sections. Every summary here is a short
-- plain-language note written for this app, not the wording of any statute.

CREATE TABLE doc_act (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    act_shortname TEXT,
    act_name TEXT,
    act_detail TEXT,
    remarks TEXT
);

CREATE TABLE doc_chapter (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    act_id INTEGER,
    chapter_no TEXT,
    chapter_name TEXT
);

CREATE TABLE doc_section (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    act_id INTEGER,
    chapter_id INTEGER,
    section_no TEXT,
    section_title TEXT,
    section_detail TEXT,
    remarks TEXT
);

INSERT INTO doc_act (id, act_shortname, act_name, act_detail, remarks) VALUES
(1, 'CA', 'Contract Act', 'How agreements are made, when they bind, and what follows when a party does not perform.', 'Sample summary'),
(2, 'EA', 'Evidence Act', 'Which facts may be proved in court, how they are proved, and who must prove them.', 'Sample summary'),
(3, 'LA', 'Limitation Act', 'The time within which a claim must be brought, and how that time is counted.', 'Sample summary');

INSERT INTO doc_chapter (id, act_id, chapter_no, chapter_name) VALUES
(1, 1, 'Chapter 1', 'Preliminary'),
(2, 1, 'Chapter 2', 'Making an Agreement'),
(3, 1, 'Chapter 3', 'Performance and Breach'),
(4, 2, 'Chapter 1', 'Preliminary'),
(5, 2, 'Chapter 2', 'Relevant Facts'),
(6, 2, 'Chapter 3', 'Burden of Proof'),
(7, 3, 'Chapter 1', 'Preliminary'),
(8, 3, 'Chapter 2', 'Periods for Bringing a Claim'),
(9, 3, 'Chapter 3', 'Counting the Period');

INSERT INTO doc_section (id, act_id, chapter_id, section_no, section_title, section_detail, remarks) VALUES
(1, 1, 1, '1', 'Name and reach', 'Gives the act its name and says it applies to agreements made after it came into force.', ''),
(2, 1, 1, '2', 'Words used', 'Explains the main terms: an offer is a proposal to be bound, acceptance is agreeing to it, and a contract is an agreement the law will enforce.', ''),
(3, 1, 2, '3', 'Offer', 'An offer must be clear enough that a simple yes would settle the terms. It can be withdrawn until it is accepted.', ''),
(4, 1, 2, '4', 'Acceptance', 'Acceptance must match the offer and be made known to the person who made it. A reply that changes the terms is a new offer.', ''),
(5, 1, 2, '5', 'Something in return', 'Each side must give or promise something of value; a bare promise with nothing in return is generally not enforceable.', ''),
(6, 1, 2, '6', 'Capacity and free consent', 'The parties must be of age and of sound mind, and their agreement must not be obtained by force, fraud or a serious mistake.', ''),
(7, 1, 3, '7', 'Duty to perform', 'Each party must do what was promised, at the agreed time and place, unless the other side excuses it.', ''),
(8, 1, 3, '8', 'When performance becomes impossible', 'If an event nobody could foresee makes performance impossible, the agreement ends and money paid for nothing may be returned.', ''),
(9, 1, 3, '9', 'Remedies for breach', 'The party who suffers from a breach may claim compensation for the loss that naturally follows from it, and in some cases ask the court to order performance.', ''),
(10, 2, 4, '1', 'Name and reach', 'Gives the act its name and says it governs proof in proceedings before the courts.', ''),
(11, 2, 4, '2', 'Words used', 'Explains what counts as a fact, as evidence (what witnesses say and documents show) and as proof.', ''),
(12, 2, 5, '3', 'Only relevant facts', 'Evidence may be given only of the facts in dispute and of other facts closely connected with them.', ''),
(13, 2, 5, '4', 'Motive and conduct', 'A reason for doing something, preparation for it, and behaviour before or after it can all be relevant.', ''),
(14, 2, 5, '5', 'Admissions', 'A statement by a party that goes against its own case may be proved against that party.', ''),
(15, 2, 6, '6', 'Who must prove', 'Whoever asks the court to act on the existence of a fact must prove that fact.', ''),
(16, 2, 6, '7', 'Facts within one''s own knowledge', 'A fact known especially to one person is for that person to prove.', ''),
(17, 2, 6, '8', 'Presumptions', 'The court may take certain things as true until shown otherwise, such as that official acts were done in the usual way.', ''),
(18, 3, 7, '1', 'Name and reach', 'Gives the act its name and says it applies to claims, appeals and applications brought in the courts.', ''),
(19, 3, 7, '2', 'Words used', 'Explains the period of limitation: the time allowed for bringing a claim, counted from when the right to sue arises.', ''),
(20, 3, 8, '3', 'Late claims dismissed', 'A claim brought after its period has run out is to be dismissed, even if the other side does not raise the point.', ''),
(21, 3, 8, '4', 'Extending time for appeals', 'The court may accept a late appeal or application if the person shows a good reason for the delay.', ''),
(22, 3, 8, '5', 'Disability', 'If the person entitled to sue is a minor or otherwise unable to act, time may begin only when that inability ends.', ''),
(23, 3, 9, '6', 'Days left out', 'The day from which the period runs is not counted, and neither is the time needed to obtain a copy of the order appealed against.', ''),
(24, 3, 9, '7', 'Acknowledgment', 'A signed written acknowledgment of a debt before the period ends starts a fresh period from the date it is signed.', ''),
(25, 3, 9, '8', 'Continuing wrongs', 'Where a wrong goes on day after day, a fresh period begins for each day it continues.', '');

PRAGMA user_version = 1;
